/*
 * Tests StringManager's tag table and its static string_buf. The cases cover lookups by tag or by
 * uid, the first entry for a tag winning, and how set, add and change treat unknown tags and
 * literal text. setUp clears both statics, which outlive each test, and builds an activity so that
 * entries holding a resource id can be read.
 */
package com.evtatia.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtatia.R;
import com.evtatia.example.ExampleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringManagerTest {
	@Before
	public void setUp() {
		Robolectric.buildActivity(ExampleActivity.class).setup();
		StringManager.list = null;
		StringManager.string_buf = "";
	}

	@Test
	public void buildsTextFromTaggedResourceAndGivenStrings() {
		StringManager.addString("name", R.string.app_name);
		// 7 is the uid that setStringBuf(7) looks up below.
		StringManager.addString("greet", 7, "Hello ");
		StringManager.setStringBuf(true, "greet");
		StringManager.addStringBuf(true, "name");
		StringManager.addStringBuf(false, "!");
		// Trace: "Hello " comes from greet, the app_name resource from name, and then the literal
		// "!".
		assertEquals("Hello evtatia!", StringManager.string_buf);
		StringManager.setStringBuf(7);
		assertEquals("Hello ", StringManager.string_buf);
	}

	@Test
	public void firstEntryOfATagWinsAndIdlessEntriesShareUidZero() {
		StringManager.addString("a", "first");
		StringManager.addString("a", "second");
		StringManager.addString("a", R.string.app_name);
		StringManager.addString("b", "other");
		assertEquals("first", StringManager.searchStringInst("a").str);
		// Entries added without a uid share uid 0, so uid 0 finds the first of them.
		assertEquals("first", StringManager.searchStringInst(0).str);
		assertNull(StringManager.searchStringInst("c"));
	}

	@Test
	public void unknownTagClearsOnSetButLeavesBufferOnAdd() {
		StringManager.setStringBuf(false, "kept");
		StringManager.addStringBuf(true, "missing");
		StringManager.addStringBuf(99);
		assertEquals("kept", StringManager.string_buf);
		StringManager.setStringBuf(true, "missing");
		assertEquals("", StringManager.string_buf);
		StringManager.setStringBuf(false, "kept");
		StringManager.setStringBuf(99);
		assertEquals("", StringManager.string_buf);
	}

	@Test
	public void changeReplacesEveryLiteralMatchAndSkipsEmptyTexts() {
		StringManager.addString("price", "$0.99");
		StringManager.setStringBuf(false, "a.c costs P, abc costs P");
		StringManager.changeStringBuf(false, "P", true, "price");
		// The pattern a.c matches only that literal text, so abc is left as it is.
		StringManager.changeStringBuf(false, "a.c", false, "x");
		assertEquals("x costs $0.99, abc costs $0.99", StringManager.string_buf);
		// A missing tag on either side changes nothing.
		StringManager.changeStringBuf(true, "missing", false, "y");
		StringManager.changeStringBuf(false, "x", true, "missing");
		assertEquals("x costs $0.99, abc costs $0.99", StringManager.string_buf);
	}
}
