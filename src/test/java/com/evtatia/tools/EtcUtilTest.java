/*
 * Checks that EtcUtil.GetPackageVersion returns 1.0, the version name in the manifest that
 * Robolectric loads.
 */
package com.evtatia.tools;

import static org.junit.Assert.assertEquals;

import com.evtatia.example.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EtcUtilTest {
	@Test
	public void versionIsTheManifestsVersionName() {
		assertEquals("1.0", EtcUtil.GetPackageVersion(Robolectric.buildActivity(ExampleActivity.class).setup().get()));
	}
}
