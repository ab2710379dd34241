/*
 * Declares store operations and the records they use: SkuInfo holds a product's details and splits
 * a localized price string into symbol, number and format, while PurchaseInfo pairs a SKU with a
 * token and signature.
 */
package com.lanlerel.platformlib.interfaces;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Interface for all Store methods. 
 */
public interface StoreInterface
{
	public final static int PRODUCT_TYPE_ENTITLEMENT  = 1;
	public final static int PRODUCT_TYPE_CONSUMABLE   = 2;
	public final static int PRODUCT_TYPE_SUBSCRIPTION = 3;
	
	public class SkuInfo
	{
		public String m_Sku;
		public String m_IsoCurrency;
		public int m_Type;
		public String m_Title;
		public String m_Description;
		
		public String m_CurrencySymbol;
		public String m_PriceFormat;
		public String m_StringPrice;
		public float m_NumericPrice;
		public float m_IsoPrice;
		
		/**
		 * Keeps the raw string, then splits it into an optional non-digit prefix, a digit run and
		 * an optional non-digit postfix. The currency symbol is the prefix, else the postfix, else
		 * "?". No match or a parse error leaves price 0 and symbol and format "?".
		 */
		public void SetPrice (String iPrice)
		{
			m_StringPrice = iPrice;
			
		    // Pattern to find the actual number, rejects any additional text around the number
		    // and skip any additional whitespace
		    Pattern lkPattern = Pattern.compile ("(\\D+)?((?:\\s?\\d+[.,]?)+)(\\D+)?");
		    // Example: "$1,299.99" gives prefix "$", digits "1,299.99" and no postfix; each digit
		    // run may take one leading whitespace and one trailing dot or comma.
		    Matcher lkMatch = lkPattern.matcher (m_StringPrice);
		    if (lkMatch.find ())
		    	try
			    {
			    	// Now precise information about currency and number format can be extracted
			        Locale lkLocale = Locale.getDefault ();
				 	// Parsing uses the device's default locale: "4,99" gives 4.99 where comma is
				 	// the decimal mark, but 499 where it groups thousands.
				 	NumberFormat lkFormat = NumberFormat.getInstance (lkLocale);
				    
					String lkPrefix = lkMatch.group (1);
					String lkNumber = lkMatch.group (2).replaceAll ("[\\s]", "");
					String lkPostfix = lkMatch.group (3);
					
					m_CurrencySymbol =  lkPrefix != null ? lkPrefix : (lkPostfix != null ? lkPostfix : "?");
					// Only non-breaking spaces are removed; an ordinary space before a postfix
					// symbol stays in the symbol.
					m_CurrencySymbol = m_CurrencySymbol.replaceAll ("\u00A0", "");
					
				    m_NumericPrice = lkFormat.parse (lkNumber).floatValue ();
					// %n marks where the number goes, e.g. prefix "$" gives "$%n" and postfix "€"
					// gives "%n€".
					m_PriceFormat = (lkPrefix != null ? lkPrefix : "") + "%n" + (lkPostfix != null ? lkPostfix : "");
			    }
			    catch (Exception eError)
			    {
					m_NumericPrice = 0.0f;
					m_CurrencySymbol = "?";
					m_PriceFormat = "?";
			    }
		    else
		    {
		    	m_NumericPrice = 0.0f;
				m_CurrencySymbol = "?";
				m_PriceFormat = "?";
		    }
		}
	}
	
	public class PurchaseInfo
	{
		public String m_Sku;
		public String m_Token;
		public String m_Signature;
		
		public PurchaseInfo (String iSku, String iToken, String iSignature)
		{
			m_Sku = iSku;
			m_Token = iToken;
			m_Signature = iSignature;
		}
	}
	
	public abstract void init (String iKey, int iCallbackId);
	public abstract void querySkuInfo (String iSku, int iCallbackId);
	public abstract void queryInventory (int iCallbackId);
	public abstract void purchase (String iSku, String iToken, int iCallbackId);
	public abstract void consume (String iSku, int iCallbackId);
	public abstract void openStorePage (String iSku);
}
