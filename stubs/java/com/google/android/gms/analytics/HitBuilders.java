// Stand-in for Google Analytics of Google Play services: each builder makes the hit's parameter
// map, named as in the Measurement Protocol, from what it is given.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Each builder collects a hit's parameters in one map, starting with its hit type under "&t".
 * Products are numbered from 1, so a second addProduct whose product has an id puts that id under
 * "&pr2id". build hands back a copy of the map, so later calls to the builder do not change a map
 * that was already built.
 */
public class HitBuilders
{
    public static class HitBuilder<T extends HitBuilder<T>>
    {
        private final Map<String, String> m_Params = new HashMap<>();
        private int m_ProductCount = 0;

        HitBuilder(String iHitType)
        {
            set("&t", iHitType);
        }

        @SuppressWarnings("unchecked")
        protected T set(String iName, String iValue)
        {
            m_Params.put(iName, iValue);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        private T setAll(String iPrefix, Map<String, String> iParams)
        {
            for (Map.Entry<String, String> param : iParams.entrySet())
            {
                m_Params.put(iPrefix + param.getKey(), param.getValue());
            }
            return (T) this;
        }

        public T setNewSession()
        {
            return set("&sc", "start");
        }

        public T setCustomDimension(int iIndex, String iDimension)
        {
            return set("&cd" + iIndex, iDimension);
        }

        public T setCustomMetric(int iIndex, long iMetric)
        {
            return set("&cm" + iIndex, Long.toString(iMetric));
        }

        public T addProduct(Product iProduct)
        {
            return setAll("&pr" + ++m_ProductCount, iProduct.getParams());
        }

        public T setProductAction(ProductAction iAction)
        {
            return setAll("&", iAction.getParams());
        }

        public Map<String, String> build()
        {
            return new HashMap<>(m_Params);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder>
    {
        public ScreenViewBuilder()
        {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder>
    {
        public EventBuilder()
        {
            super("event");
        }

        public EventBuilder setCategory(String iCategory)
        {
            return set("&ec", iCategory);
        }

        public EventBuilder setAction(String iAction)
        {
            return set("&ea", iAction);
        }

        public EventBuilder setLabel(String iLabel)
        {
            return set("&el", iLabel);
        }

        public EventBuilder setValue(long iValue)
        {
            return set("&ev", Long.toString(iValue));
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder>
    {
        public TimingBuilder()
        {
            super("timing");
        }

        public TimingBuilder setCategory(String iCategory)
        {
            return set("&utc", iCategory);
        }

        public TimingBuilder setValue(long iMilliseconds)
        {
            return set("&utt", Long.toString(iMilliseconds));
        }

        public TimingBuilder setVariable(String iVariable)
        {
            return set("&utv", iVariable);
        }

        public TimingBuilder setLabel(String iLabel)
        {
            return set("&utl", iLabel);
        }
    }
}
