// Stand-in for Google Analytics of Google Play services: a product of an ecommerce hit.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product
{
    private final Map<String, String> m_Params = new HashMap<>();

    private Product set(String iName, String iValue)
    {
        m_Params.put(iName, iValue);
        return this;
    }

    public Product setId(String iId)
    {
        return set("id", iId);
    }

    public Product setName(String iName)
    {
        return set("nm", iName);
    }

    public Product setCategory(String iCategory)
    {
        return set("ca", iCategory);
    }

    public Product setBrand(String iBrand)
    {
        return set("br", iBrand);
    }

    public Product setVariant(String iVariant)
    {
        return set("va", iVariant);
    }

    public Product setPrice(double iPrice)
    {
        return set("pr", Double.toString(iPrice));
    }

    public Product setQuantity(int iQuantity)
    {
        return set("qt", Integer.toString(iQuantity));
    }

    /**
     * The product's parameters, named without the "&prN" prefix that the hit gives them.
     */
    public Map<String, String> getParams()
    {
        return m_Params;
    }
}
