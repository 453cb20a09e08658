/*
 * Abstract PreferenceFragmentCompat base that adds nothing of its own.
 */
package com.mivorio.dev654108.app689457;

import android.support.v7.preference.PreferenceFragmentCompat;

public abstract class MivorioPreferencesFragment extends PreferenceFragmentCompat{

}
