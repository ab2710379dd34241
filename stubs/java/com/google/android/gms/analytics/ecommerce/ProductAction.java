// Stand-in for Google Analytics of Google Play services: the action of an ecommerce hit.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the action's parameters under bare names, with the action itself under "pa". Calling a
 * setter again overwrites its earlier value.
 */
public class ProductAction
{
    public static final String ACTION_PURCHASE = "purchase";

    private final Map<String, String> m_Params = new HashMap<>();

    public ProductAction(String iAction)
    {
        set("pa", iAction);
    }

    private ProductAction set(String iName, String iValue)
    {
        m_Params.put(iName, iValue);
        return this;
    }

    public ProductAction setTransactionId(String iId)
    {
        return set("ti", iId);
    }

    public ProductAction setTransactionAffiliation(String iAffiliation)
    {
        return set("ta", iAffiliation);
    }

    public ProductAction setTransactionRevenue(double iRevenue)
    {
        return set("tr", Double.toString(iRevenue));
    }

    public ProductAction setTransactionTax(double iTax)
    {
        return set("tt", Double.toString(iTax));
    }

    public ProductAction setTransactionShipping(double iShipping)
    {
        return set("ts", Double.toString(iShipping));
    }

    public ProductAction setTransactionCouponCode(String iCouponCode)
    {
        return set("tcc", iCouponCode);
    }

    /**
     * The action's parameters, named without the "&" that the hit gives them.
     */
    public Map<String, String> getParams()
    {
        return m_Params;
    }
}
