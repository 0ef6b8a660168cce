/*
 * One product, keyed by sku; its name, price text and description stay null until setProductInfo
 * copies in the store's title, price and description.
 */
package google.play.iap.pack;

/**
 * A product registered with GoogleIAP.insertProduct; the store's details fill it.
 */
public class GoogleIAPProduct
{
	public String	sku				= null;
	public int		nID				= 0;
	public String	name			= null;
	public String	description		= null;
	public String	price_str		= null;

	public GoogleIAPProduct(String i_sku)
	{
		sku = i_sku;
	}

	public void setProductInfo(String i_title, String i_price, String i_description)
	{
		name			= i_title;
		price_str		= i_price;
		description		= i_description;
	}
}
