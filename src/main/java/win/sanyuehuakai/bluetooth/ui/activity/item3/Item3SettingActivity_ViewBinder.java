/*
 * Builds the binding for an Item3SettingActivity by passing target, finder and source to
 * Item3SettingActivity_ViewBinding, whose constructor does all lookups.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Item3SettingActivity_ViewBinder implements ViewBinder<Item3SettingActivity> {

    @Override
    public Unbinder bind(Finder finder, Item3SettingActivity target, Object source) {
        return new Item3SettingActivity_ViewBinding<>(target, finder, source);
    }
}
