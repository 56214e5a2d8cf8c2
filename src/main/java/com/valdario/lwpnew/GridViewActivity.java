/*
 * Lists background numbers 1 to TOTAL_NUM_OF_BGDS in a four-column grid and lets the user pick
 * one. A number counts as unlocked when it is at most NUM_OF_UNLOCKED_BGDS or its string is in
 * UNLOCKED_BGS. Both are static fields, read again at each draw and each click. Picking an
 * unlocked cell writes its number under the "SelectedBg" preference and redraws the grid, whose
 * cells read that preference again to colour themselves. A locked cell only shows a toast.
 */
package com.valdario.lwpnew;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdario.lwpnew.helper.UIApplication;

/**
 * Settings: a grid of backgrounds to choose from.
 */
public class GridViewActivity extends Activity implements AdapterView.OnItemClickListener {

    GridView gridView;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME, MODE_PRIVATE);
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                int number = getItem(position);
                // Locked cells are grey, the selected one yellow and other unlocked ones a fixed
                // colour. With no "SelectedBg" stored, background 1 counts as selected.
                cell.setBackgroundColor(!isUnlocked(number) ? Color.LTGRAY : number == prefs.getInt("SelectedBg", 1) ? Color.YELLOW : 0xFFCE93D8);
                // super.getView has already set the text to the number, so a locked cell gets a
                // space and the locked label after it.
                cell.append(isUnlocked(number) ? "" : " " + getString(R.string.locked));
                return cell;
            }
        };
        for (int number = 1; number <= UIApplication.TOTAL_NUM_OF_BGDS; number++) {
            adapter.add(number);
        }
        gridView = new GridView(this);
        gridView.setNumColumns(4);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        setContentView(gridView);
    }

    private boolean isUnlocked(int number) {
        return number <= UIApplication.NUM_OF_UNLOCKED_BGDS || UIApplication.UNLOCKED_BGS.contains("" + number);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions start at 0 and numbers at 1, so position 17 is background 18.
        if (isUnlocked(position + 1)) {
            prefs.edit().putInt("SelectedBg", position + 1).apply();
            // Cells take their colour from the preference in getView, so they must be rebuilt for
            // the highlight to move.
            gridView.invalidateViews();
        } else {
            Toast.makeText(this, R.string.bg_locked, Toast.LENGTH_SHORT).show();
        }
    }
}
