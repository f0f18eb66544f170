package win.sanyuehuakai.bluetooth.ui.fragment;

/**
 * Adds nothing of its own; all behaviour comes from WebContentFragment.
 */
public class ThreeFragment extends WebContentFragment {
}
