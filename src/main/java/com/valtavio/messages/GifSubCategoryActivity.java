/*
 * Shows the GIF categories by name and opens one when it is tapped. onCreate makes sure the
 * database file exists, then reads names and ids as two lists in the same cat_id order, so a
 * tapped position picks both. The name becomes the heading of the next screen and the id becomes
 * its query key.
 */
package com.valtavio.messages;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The GIF categories; choosing one opens GifViewActivity for it, and the favourites menu item opens
 * GifFavoriteActivity.
 */
public class GifSubCategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifsubcategory);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        GifDataBaseHelper db = new GifDataBaseHelper(getApplicationContext());
        try {
            // An IOException is only printed; the queries below still run.
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final ArrayList<String> names = db.GetCategoryNames();
        final ArrayList<String> ids = db.GetCategoryIds();
        ListView listView = (ListView) findViewById(R.id.gifcategory_listview);
        // The adapter shows names only; the ids stay in the final list that the listener reads.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GifSubCategoryActivity.this, GifViewActivity.class);
                // Passed on as the string the database returned; GifViewActivity binds it back
                // into its own queries.
                intent.putExtra("catid", ids.get(position));
                intent.putExtra("catname", names.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts as Back.
            onBackPressed();
        } else if (item.getItemId() == R.id.favmenu) {
            startActivity(new Intent(this, GifFavoriteActivity.class));
        }
        // The result comes from super for every item, whether it was handled here or not.
        return super.onOptionsItemSelected(item);
    }
}
