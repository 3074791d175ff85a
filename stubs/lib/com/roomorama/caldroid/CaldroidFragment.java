/*
 * Stand-in for the caldroid calendar fragment (the served library needs the support library):
 * this app only constructs it.
 */
package com.roomorama.caldroid;

import android.support.v4.app.Fragment;

/**
 * An empty fragment with no calendar, unlike caldroid's own, which draws a month grid.
 */
public class CaldroidFragment extends Fragment {
}
