package win.sanyuehuakai.bluetooth.ui.fragment;

/**
 * Adds nothing of its own; all behaviour comes from WebContentFragmentment.
 */
public class ThreeFragment extends WebContentFragmentment {
}
