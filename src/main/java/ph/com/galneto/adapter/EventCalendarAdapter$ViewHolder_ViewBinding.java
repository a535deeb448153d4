/*
 * Wires the Butter Knife bindings for EventCalendarAdapter.ViewHolder. The constructor looks up
 * six views by id in source and assigns them to the holder's fields; findRequiredViewAsType throws
 * if a view is missing or has another type. unbind clears the fields, and a second call throws
 * because target is already null.
 */
package ph.com.galneto.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ph.com.galneto.R;

public class EventCalendarAdapter$ViewHolder_ViewBinding implements Unbinder {
	private EventCalendarAdapter.ViewHolder target;

	public EventCalendarAdapter$ViewHolder_ViewBinding(EventCalendarAdapter.ViewHolder target, View source) {
		this.target = target;

		target.tvEventName = Utils.findRequiredViewAsType(source, R.id.tvEventName, "field 'tvEventName'", TextView.class);
		target.tvEventLocation = Utils.findRequiredViewAsType(source, R.id.tvEventLocation, "field 'tvEventLocation'", TextView.class);
		target.tvEventDate = Utils.findRequiredViewAsType(source, R.id.tvEventDate, "field 'tvEventDate'", TextView.class);
		target.tvEventTime = Utils.findRequiredViewAsType(source, R.id.tvEventTime, "field 'tvEventTime'", TextView.class);
		// The id spelling differs from the field name; both must match the @BindView annotation in
		// the ViewHolder.
		target.imgLocation = Utils.findRequiredViewAsType(source, R.id.imgLocataion, "field 'imgLocation'", ImageView.class);
		target.btnEventLocation = Utils.findRequiredViewAsType(source, R.id.btnEventLocation, "field 'btnEventLocation'", Button.class);
	}

	@Override
	public void unbind() {
		EventCalendarAdapter.ViewHolder target = this.target;
		// Keeps the contract that bindings are cleared only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvEventName = null;
		target.tvEventLocation = null;
		target.tvEventDate = null;
		target.tvEventTime = null;
		target.imgLocation = null;
		target.btnEventLocation = null;
	}
}
