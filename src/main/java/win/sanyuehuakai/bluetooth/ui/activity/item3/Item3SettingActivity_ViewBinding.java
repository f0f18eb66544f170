/*
 * Connects Item3SettingActivity to its layout. The constructor looks up each required view in
 * source through the Finder, casts it and stores it in the activity's field. Views that handle
 * clicks get a debounced listener that forwards to the activity's click method. Each of those
 * views is also kept in a private field, since several have no field on the activity, so that
 * unbind can detach its listener later. unbind clears the activity's fields and listeners and
 * works once per binding.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import win.sanyuehuakai.bluetooth.R;

/**
 * Generic over T so the binding also serves subclasses of the activity; the fields it writes are
 * assigned directly, so they cannot be private on the activity.
 */
public class Item3SettingActivity_ViewBinding<T extends Item3SettingActivity>
        implements Unbinder
{
    /**
     * The activity being bound; set in the constructor and nulled at the end of unbind, which is
     * how a second unbind is detected.
     */
    protected T target;

    /**
     * This and the eleven fields below each hold one view that received a click listener, so that
     * unbind can remove it.
     */
    private View view2131231187;

    private View view2131231209;

    private View view2131231186;

    private View view2131231093;

    private View view2131231094;

    private View view2131231091;

    private View view2131231092;

    private View view2131231160;

    private View view2131231162;

    private View view2131231164;

    private View view2131231165;

    private View view2131231166;

    /**
     * Every lookup is required: if a view is absent from source the Finder fails, and the
     * description string such as "field 'title'" names what was missing, so the layout and these
     * lookups must stay in step.
     */
    public Item3SettingActivity_ViewBinding(final T target, Finder finder, Object source)
    {
        this.target = target;

        // findRequiredViewAsType does the lookup and the cast in one step, so a view of the wrong
        // type fails here at bind time rather than later in the activity.
        target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // Reused for each view that needs a listener as well as, or instead of, a field.
        View view;
        // title_right is both a field and a click source, so it is fetched as a plain View and
        // then cast for the field, while the uncast reference goes to the listener; the
        // description names both uses for the error message.
        view = finder.findRequiredView(source, R.id.title_right, "field 'title_right' and method 'click'");
        target.title_right = finder.castView(view, R.id.title_right, "field 'title_right'", ImageView.class);
        // Kept only so unbind can clear this listener.
        view2131231187 = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been processed, then calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // Every listener in this binding calls the same click method with the tapped view,
                // so click has to tell the sources apart by that view.
                target.click(p0);
            }
        });
        // From here the views only fill fields and get no listener.
        target.text11 = finder.findRequiredViewAsType(source, R.id.text11, "field 'text11'", TextView.class);
        target.item1 = finder.findRequiredViewAsType(source, R.id.item1, "field 'item1'", ImageView.class);
        target.item2 = finder.findRequiredViewAsType(source, R.id.item2, "field 'item2'", ImageView.class);
        target.text22 = finder.findRequiredViewAsType(source, R.id.text22, "field 'text22'", TextView.class);
        target.rg1 = finder.findRequiredViewAsType(source, R.id.rg1, "field 'rg1'", RadioGroup.class);
        target.rg2 = finder.findRequiredViewAsType(source, R.id.rg2, "field 'rg2'", RadioGroup.class);
        target.rg3 = finder.findRequiredViewAsType(source, R.id.rg3, "field 'rg3'", RadioGroup.class);
        target.rg4 = finder.findRequiredViewAsType(source, R.id.rg4, "field 'rg4'", RadioGroup.class);
        target.rg5 = finder.findRequiredViewAsType(source, R.id.rg5, "field 'rg5'", RadioGroup.class);
        target.rg6 = finder.findRequiredViewAsType(source, R.id.rg6, "field 'rg6'", RadioGroup.class);
        target.r10 = finder.findRequiredViewAsType(source, R.id.r10, "field 'r10'", RadioButton.class);
        target.r11 = finder.findRequiredViewAsType(source, R.id.r11, "field 'r11'", RadioButton.class);
        target.r12 = finder.findRequiredViewAsType(source, R.id.r12, "field 'r12'", RadioButton.class);
        target.r13 = finder.findRequiredViewAsType(source, R.id.r13, "field 'r13'", RadioButton.class);
        target.r14 = finder.findRequiredViewAsType(source, R.id.r14, "field 'r14'", RadioButton.class);
        target.r15 = finder.findRequiredViewAsType(source, R.id.r15, "field 'r15'", RadioButton.class);
        target.r20 = finder.findRequiredViewAsType(source, R.id.r20, "field 'r20'", RadioButton.class);
        target.r21 = finder.findRequiredViewAsType(source, R.id.r21, "field 'r21'", RadioButton.class);
        target.r30 = finder.findRequiredViewAsType(source, R.id.r30, "field 'r30'", RadioButton.class);
        target.r31 = finder.findRequiredViewAsType(source, R.id.r31, "field 'r31'", RadioButton.class);
        target.r40 = finder.findRequiredViewAsType(source, R.id.r40, "field 'r40'", RadioButton.class);
        target.r41 = finder.findRequiredViewAsType(source, R.id.r41, "field 'r41'", RadioButton.class);
        target.r50 = finder.findRequiredViewAsType(source, R.id.r50, "field 'r50'", RadioButton.class);
        target.r51 = finder.findRequiredViewAsType(source, R.id.r51, "field 'r51'", RadioButton.class);
        target.r60 = finder.findRequiredViewAsType(source, R.id.r60, "field 'r60'", RadioButton.class);
        target.r61 = finder.findRequiredViewAsType(source, R.id.r61, "field 'r61'", RadioButton.class);
        target.r22 = finder.findRequiredViewAsType(source, R.id.r22, "field 'r22'", RadioButton.class);
        target.r32 = finder.findRequiredViewAsType(source, R.id.r32, "field 'r32'", RadioButton.class);
        target.r42 = finder.findRequiredViewAsType(source, R.id.r42, "field 'r42'", RadioButton.class);
        target.r52 = finder.findRequiredViewAsType(source, R.id.r52, "field 'r52'", RadioButton.class);
        target.r62 = finder.findRequiredViewAsType(source, R.id.r62, "field 'r62'", RadioButton.class);
        // ZDYLine is not cast, so the field receives the view exactly as found.
        target.ZDYLine = finder.findRequiredView(source, R.id.ZDYLine, "field 'ZDYLine'");
        target.tv1 = finder.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", EditText.class);
        target.tv2 = finder.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", EditText.class);
        target.tv3 = finder.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", EditText.class);
        target.tv4 = finder.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", EditText.class);
        target.tv5 = finder.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", EditText.class);
        target.tv6 = finder.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", EditText.class);
        target.tv7 = finder.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", EditText.class);
        // tv8 differs from tv1–tv7 and tv9–tv12: it is bound as a TextView and gets a click
        // listener, while the others are EditTexts without one.
        view = finder.findRequiredView(source, R.id.tv8, "field 'tv8' and method 'click'");
        target.tv8 = finder.castView(view, R.id.tv8, "field 'tv8'", TextView.class);
        view2131231209 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        target.tv9 = finder.findRequiredViewAsType(source, R.id.tv9, "field 'tv9'", EditText.class);
        target.tv10 = finder.findRequiredViewAsType(source, R.id.tv10, "field 'tv10'", EditText.class);
        target.tv11 = finder.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", EditText.class);
        target.tv12 = finder.findRequiredViewAsType(source, R.id.tv12, "field 'tv12'", EditText.class);
        target.Line1 = finder.findRequiredViewAsType(source, R.id.Line1, "field 'Line1'", LinearLayout.class);
        target.Line2 = finder.findRequiredViewAsType(source, R.id.Line2, "field 'Line2'", LinearLayout.class);
        target.rg = finder.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
        target.textChoice = finder.findRequiredViewAsType(source, R.id.textChoice, "field 'textChoice'", TextView.class);
        target.radio0 = finder.findRequiredViewAsType(source, R.id.radio0, "field 'radio0'", RadioButton.class);
        target.radio1 = finder.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", RadioButton.class);
        target.jiaoju = finder.findRequiredViewAsType(source, R.id.jiaoju, "field 'jiaoju'", EditText.class);
        target.jiaoju1 = finder.findRequiredViewAsType(source, R.id.jiaoju1, "field 'jiaoju1'", EditText.class);
        // From here the views only get listeners; the activity has no field for them, so the
        // private view fields are the only references the binding keeps.
        view = finder.findRequiredView(source, R.id.title_left, "method 'click'");
        view2131231186 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        // Each save view gets its own listener instance, all forwarding to the same click method.
        view = finder.findRequiredView(source, R.id.save2, "method 'click'");
        view2131231093 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.save3, "method 'click'");
        view2131231094 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.save, "method 'click'");
        view2131231091 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.save1, "method 'click'");
        view2131231092 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        // text1 to text5 follow the same pattern: listener only, no field on the activity.
        view = finder.findRequiredView(source, R.id.text1, "method 'click'");
        view2131231160 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.text2, "method 'click'");
        view2131231162 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.text3, "method 'click'");
        view2131231164 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.text4, "method 'click'");
        view2131231165 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.text5, "method 'click'");
        view2131231166 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
    }

    /**
     * One call per binding; a second call finds target null and throws.
     */
    @Override
    public void unbind()
    {
        // Reads target into a local so the guard and the clearing below use the same reference.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Nulls every field the constructor assigned, so the activity no longer holds the bound
        // views.
        target.title = null;
        target.title_right = null;
        target.text11 = null;
        target.item1 = null;
        target.item2 = null;
        target.text22 = null;
        target.rg1 = null;
        target.rg2 = null;
        target.rg3 = null;
        target.rg4 = null;
        target.rg5 = null;
        target.rg6 = null;
        target.r10 = null;
        target.r11 = null;
        target.r12 = null;
        target.r13 = null;
        target.r14 = null;
        target.r15 = null;
        target.r20 = null;
        target.r21 = null;
        target.r30 = null;
        target.r31 = null;
        target.r40 = null;
        target.r41 = null;
        target.r50 = null;
        target.r51 = null;
        target.r60 = null;
        target.r61 = null;
        target.r22 = null;
        target.r32 = null;
        target.r42 = null;
        target.r52 = null;
        target.r62 = null;
        target.ZDYLine = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.tv5 = null;
        target.tv6 = null;
        target.tv7 = null;
        target.tv8 = null;
        target.tv9 = null;
        target.tv10 = null;
        target.tv11 = null;
        target.tv12 = null;
        target.Line1 = null;
        target.Line2 = null;
        target.rg = null;
        target.textChoice = null;
        target.radio0 = null;
        target.radio1 = null;
        target.jiaoju = null;
        target.jiaoju1 = null;

        // Removing each listener before dropping the reference means the views no longer carry
        // listeners that reach back to the activity through click.
        view2131231187.setOnClickListener(null);
        view2131231187 = null;
        view2131231209.setOnClickListener(null);
        view2131231209 = null;
        view2131231186.setOnClickListener(null);
        view2131231186 = null;
        view2131231093.setOnClickListener(null);
        view2131231093 = null;
        view2131231094.setOnClickListener(null);
        view2131231094 = null;
        view2131231091.setOnClickListener(null);
        view2131231091 = null;
        view2131231092.setOnClickListener(null);
        view2131231092 = null;
        view2131231160.setOnClickListener(null);
        view2131231160 = null;
        view2131231162.setOnClickListener(null);
        view2131231162 = null;
        view2131231164.setOnClickListener(null);
        view2131231164 = null;
        view2131231165.setOnClickListener(null);
        view2131231165 = null;
        view2131231166.setOnClickListener(null);
        view2131231166 = null;

        // Cleared last; this is what makes any later call hit the guard above.
        this.target = null;
    }
}
