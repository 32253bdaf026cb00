package com.tv.nbplayer.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.tv.nbplayer.db.DBHelper;

import java.util.List;

/**
 * A plain screen with one list, each row showing an item's toString(). It reloads the list when
 * DBHelper reports a change for its class.
 */
public abstract class DBListActivity extends ListActivity implements DBHelper.DBChangeListener {

    protected abstract List<?> loadItems();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DBHelper.getInstance(getApplicationContext()).setListener(getClass(), this);
        onDBChanged();
    }

    @Override
    public void onDBChanged() {
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, loadItems()));
    }

    @Override
    protected void onDestroy() {
        DBHelper.getInstance(getApplicationContext()).removeListener(getClass());
        super.onDestroy();
    }
}
