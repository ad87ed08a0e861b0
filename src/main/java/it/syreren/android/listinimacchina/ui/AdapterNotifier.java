/*
 * Runnable that calls notifyDataSetChanged on the adapter held by the given
 * MeetingFragment.CountryPickerListener whenever it is run.
 */
package it.syreren.android.listinimacchina.ui;

class AdapterNotifier implements Runnable
{
	final MeetingFragment.CountryPickerListener holder;
	
	AdapterNotifier( MeetingFragment.CountryPickerListener holder )
	{
		this.holder = holder;
	}
	
	@Override
	public void run()
	{
		holder.adapter.notifyDataSetChanged();
	}
}
