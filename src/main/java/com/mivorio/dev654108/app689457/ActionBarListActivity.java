/*
 * Abstract MivorioActivity subtype whose concrete subclasses must also handle AdapterView item
 * clicks.
 */
package com.mivorio.dev654108.app689457;

import android.widget.AdapterView;

public abstract class ActionBarListActivity extends MivorioActivity implements AdapterView.OnItemClickListener {

}
