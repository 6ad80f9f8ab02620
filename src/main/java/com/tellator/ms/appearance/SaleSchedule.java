/*
 * Lazily created singleton that uses network time and an optional JSON config to decide whether a
 * sale is active today and how long until it ends, then notifies listeners. startSale reads
 * per-index weekday lists and durations from the config given to setConfig, falling back to the
 * weekday list {6} and 24 hours. The results live in saleFlags and in a map from flags to
 * remaining millis that getMillisLeft reads.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonValue;
import com.tellator.sandcat.common.NetworkTime;
import com.tellator.sandcat.common.listeners.InvitationCountListener;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class SaleSchedule
{
	private static SaleSchedule instance;

	private boolean initialized;
	/**
	 * Bit set of active sales; here only index 0 sets a bit, 1, and nothing clears it.
	 */
	private int saleFlags;
	/**
	 * Remaining millis, keyed by the saleFlags value at the time of each startSale.
	 */
	private IntMap saleMillisLeft;
	private JsonValue config;

	public final Array listeners =  new Array();

	public static SaleSchedule getInstance()
	{
		if(instance == null)
			instance = new SaleSchedule();

		return instance;
	}

	public void startSale( int index )
	{
		// When fetch returns 0, nothing is recorded and initialized keeps its previous value.
		final long currentTime = NetworkTime.fetch();

		if( currentTime != 0L)
		{
			// This calendar supplies only the weekday for the day check.
			final GregorianCalendar c = new GregorianCalendar();
			c.setTimeInMillis( currentTime );

			int[] days = null;
			int durationHours = 24;

			if( config != null )
			{
				final JsonValue saleDays = config.get( "saleDays" );
				final JsonValue saleDuration = config.get( "saleDurations" );

				if( saleDays != null )
				{
					final JsonValue value = saleDays.get( index );

					if( value != null )
					{
						try
						{
							// A malformed entry is swallowed and the default is kept; the duration
							// entry below is handled the same way.
							days = value.asIntArray();
						}
						catch (Exception e)
						{

						}
					}
				}

				if( saleDuration != null )
				{
					final JsonValue value = saleDuration.get( index );

					if( value != null )
					{
						try
						{
							durationHours = value.asInt();
						}
						catch (Exception e)
						{

						}
					}
				}
			}

			// The end is local midnight of today plus durationHours. Example: at 18:00 with the
			// default 24 hours, the end is the next midnight and millisLeft is 21600000, six
			// hours.
			final Calendar saleEnd =  GregorianCalendar.getInstance( Locale.getDefault() );
			saleEnd.setTimeInMillis( currentTime );
			saleEnd.set(Calendar.HOUR_OF_DAY, 0);
			saleEnd.set(Calendar.MINUTE, 0);
			saleEnd.set(Calendar.SECOND, 0);
			saleEnd.set(Calendar.MILLISECOND, 0);
			saleEnd.add(Calendar.HOUR_OF_DAY, durationHours );
			final long millisLeft = saleEnd.getTimeInMillis() - currentTime;

			Gdx.app.log("MortalShowdown", "Sale! Index: " + index + ", Duration: " + durationHours + " hours, Millis left: " + millisLeft );

			if( days == null )
				days = new int[]{ 6 };

			final int daysLength = days.length;
			final int today = c.get( Calendar.DAY_OF_WEEK );

			// Stops at the first listed weekday that equals today's Calendar.DAY_OF_WEEK value.
			for( int i=0; i < daysLength; i++ )
			{
				if  ( today != days[ i ] )
					continue;

				switch( index )
				{
					case 0:
						this.saleFlags |= 1;
					break;
				}

				break;
			}

			if( saleMillisLeft == null )
				this.saleMillisLeft = new IntMap( 10 );

			// Keyed by the current flags, so with no sale active the time is stored under key 0.
			saleMillisLeft.put( this.saleFlags,  millisLeft );

			// Listeners are told only when some flag is set.
			if( saleFlags > 0 )
			{
				notifyListeners();
			}

			initialized = true;
		}
	}

	public void setConfig(JsonValue value)
	{
		this.config = value;
	}

	public int getSaleFlags()
	{
		return saleFlags;
	}

	public long getMillisLeft(int flags)
	{
		// Returns 0 until a successful startSale creates the map.
		return saleMillisLeft == null ? 0L : (long)saleMillisLeft.get( flags );
	}

	public boolean isInitialized()
	{
		return initialized;
	}

	public void notifyListeners()
	{
		// Every entry in the public listeners array must be an InvitationCountListener, as this
		// cast requires.
		for (final InvitationCountListener listener : (Iterable<InvitationCountListener>) listeners)
		{
			listener.onCountChanged( this, saleFlags );
		}
	}
}
