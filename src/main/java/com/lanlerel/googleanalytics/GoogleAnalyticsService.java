/*
 * Forwards analytics calls from the platform library to a Google Analytics tracker. onCreate reads
 * the tracker id from the application's manifest meta-data, then creates the tracker and keeps it
 * in m_Tracker. Every method except getInterfaceName and setDryRun goes through m_Tracker, so
 * onCreate has to run before them. Events, timings, screen views, session starts and purchases are
 * each built with HitBuilders and sent as a single hit. setDryRun acts on the shared
 * GoogleAnalytics instance instead of the tracker.
 */
package com.lanlerel.googleanalytics;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.lanlerel.platformlib.common.PlatformLibService;
import com.lanlerel.platformlib.common.utils.FileUtils;
import com.lanlerel.platformlib.interfaces.AnalyticsInterface;

public class GoogleAnalyticsService extends PlatformLibService implements AnalyticsInterface
{
	private static final String TAG = "GoogleAnalyticsService";
	
	private Tracker m_Tracker = null;
	
	@Override
    public String getInterfaceName()
    {
    	return FileUtils.getFileExtension( AnalyticsInterface.class.getName() );
    }
    
    @Override
    public void onCreate( Bundle iSavedInstanceState )
    {
    	GoogleAnalytics analytics = GoogleAnalytics.getInstance( m_Activity.getApplicationContext() );
		// Queued hits are dispatched every 300 seconds rather than one by one.
		analytics.setLocalDispatchPeriod(300);
		
		try
		{
			// getApplicationInfo throws NameNotFoundException if the package cannot be found; both
			// failures below only log and leave m_Tracker null.
			ApplicationInfo ai = m_Activity.getPackageManager().getApplicationInfo( m_Activity.getPackageName(), PackageManager.GET_META_DATA );
			String trackerId = ai.metaData.getString( "com.lanlerel.platformlib.googleanalytics.analytics_tracker_id" );
			if ( trackerId == null )
			{
				// The log message carries the exact manifest meta-data line the lookup expects.
				Log.wtf( TAG, "onCreate: trackerId not found! Did you forget to add the following line to your manifest and tracker id to strings.xml?\n<meta-data android:name=\"com.lanlerel.platformlib.googleanalytics.analytics_tracker_id\" android:value=\"@string/analytics_tracker_id\" />", new Resources.NotFoundException() );
			}
			m_Tracker = analytics.newTracker( trackerId );
			// Every hit sent through this tracker has its IP address anonymized.
			m_Tracker.setAnonymizeIp( true );
		}
		catch ( PackageManager.NameNotFoundException e )
		{
			Log.e( TAG,	"onCreate: Failed to load meta-data, NameNotFound: " + e.getMessage() );
		}
		catch ( NullPointerException e )
		{
			// metaData is null when the manifest declares no meta-data, so getString throws and
			// lands here.
			Log.e( TAG,	"onCreate: Failed to load meta-data, NullPointer: " + e.getMessage() );
		}
    }
    
	@Override
	public void setUserId(String iUserId)
	{
		// The caller's user id is sent as the tracker's client id.
		m_Tracker.setClientId( iUserId );
	}
	
	@Override
	public void setScreen(String iScreen)
	{
    	// The screen name is stored on the tracker, so later hits carry it too until it is
    	// changed.
    	m_Tracker.setScreenName( iScreen );
		m_Tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	public void sendEvent(
		String category, //Category
	    String action, //action
	    Object[] customData, //custom dimensions and metrics
	    String label, //label
	    long value) //value
	{
    	HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
			.setCategory( category )
			.setAction( action )
			.setLabel( label );
               
    	// Long.MAX_VALUE means "no value": sendEvent(..., Long.MAX_VALUE) sends the event without
    	// a value, while any smaller number is attached.
    	if(value < Long.MAX_VALUE)
    	{
    		eventBuilder = eventBuilder.setValue( value );
    	}
    	
    	//Create custom dimensions
    	for( Object data: customData )
    	{
    		// customData must be non-null and hold only GoogleAnalyticsCustomField objects; an
    		// empty array adds nothing.
    		GoogleAnalyticsCustomField dimensionData = (GoogleAnalyticsCustomField) data;
    		
    		if( dimensionData.m_Type == 0 ) { eventBuilder = eventBuilder.setCustomDimension( dimensionData.m_Index, dimensionData.m_Value ); }
    		// Metric values arrive as text and are parsed as long, e.g. "42" becomes 42; types
    		// other than 0 and 1 are ignored.
    		if( dimensionData.m_Type == 1 ) { eventBuilder = eventBuilder.setCustomMetric( dimensionData.m_Index, Long.parseLong( dimensionData.m_Value ) ); }
    	}
		
		//Send event with custom dimension
		m_Tracker.send( eventBuilder.build() );
	}
	
	@Override
	public void sendTimingEvent(
		String category, //Category
	    long value, //Value
	    String name, //variable
	    String label) //label
	{
		// The timing value is taken as milliseconds by the library.
		m_Tracker.send( new HitBuilders.TimingBuilder()
			.setCategory( category )
		    .setValue( value )
		    .setVariable( name )
		    .setLabel( label )
		    .build()
		);
	}
	
	@Override
	public void setSessionTimeout( long iTimeoutInSeconds )
	{
		m_Tracker.setSessionTimeout( iTimeoutInSeconds );
	}
	
	@Override
	public void startNewSession()
	{
		// Forces a new session to start with a screen-view hit, using the screen name last set.
		m_Tracker.send( new HitBuilders.ScreenViewBuilder().setNewSession().build() );
	}
	
	@Override
	public void purchaseProduct(
		String iProdId,
		float iCost,
		long iTransactionId,
		String iCurrencyCode )
	{
		// Name repeats the id and quantity is 1, so purchaseProduct("gems", 4.99f, 17, "USD")
		// reports one item at 4.99, revenue 4.99 and transaction id "17".
		Product product = new Product()
		  	.setId( iProdId )
			.setName( iProdId )
			.setCategory( "" )
			.setBrand( "" )
			.setVariant( "" )
			.setPrice( iCost )
			.setQuantity( 1 );
		
		ProductAction productAction = new ProductAction( ProductAction.ACTION_PURCHASE )
			.setTransactionId( Long.toString( iTransactionId ) )
			.setTransactionAffiliation( "Google Play" )
			.setTransactionRevenue( iCost )
			.setTransactionTax( 0 )
			.setTransactionShipping( 0 )
			.setTransactionCouponCode( "" );
		
		HitBuilders.ScreenViewBuilder purchaseBuilder = new HitBuilders.ScreenViewBuilder()
		  	.addProduct( product )
		  	.setProductAction( productAction );
		
		// set the currency code
		m_Tracker.set( "&cu", iCurrencyCode );
		
		// send the purchase hit
		m_Tracker.send( purchaseBuilder.build() );
	}
	
	@Override
	public void setDryRun(boolean iEnable)
	{
		// Dry run stops hits from reaching the server, for every tracker of the shared instance.
		GoogleAnalytics.getInstance( m_Activity.getApplicationContext() ).setDryRun( iEnable );
	}
	
}
