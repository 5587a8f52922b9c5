/*
 * Builds the card once in onCreate from four intent extras: selectedimage, msg, txtcolor and
 * textalign. The only state it hands on is static: change_bg and resultactivity are set just
 * before the template grid is started.
 */
package com.valtavio.messages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The greeting card: the template chosen in MainActivityGreetings with the message written over
 * it, in the colour and at the place the template asks for. Changing the background opens the
 * template grid again, which then replaces this card.
 */
public class DemoActivity extends AppCompatActivity {

    /** Set while the template grid is open to replace the background of resultactivity. */
    public static boolean change_bg = false;
    /**
     * Set only by the button below, and only to this card.
     */
    public static Activity resultactivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        final Intent intent = getIntent();
        ((ImageView) findViewById(R.id.demo_image)).setImageResource(intent.getIntExtra("selectedimage", 0));
        TextView message = (TextView) findViewById(R.id.demo_message);
        // msg is parsed as HTML, so tags in it style the text.
        message.setText(Html.fromHtml(intent.getStringExtra("msg")));
        // Any value except exactly "white", including a missing one, gives black text.
        message.setTextColor("white".equals(intent.getStringExtra("txtcolor")) ? Color.WHITE : Color.BLACK);
        String textalign = intent.getStringExtra("textalign");
        // For example, "bottom" gives BOTTOM, while a missing or unknown value centres the text
        // vertically.
        int vertical = "top".equals(textalign) ? Gravity.TOP : "bottom".equals(textalign) ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
        message.setGravity(vertical | Gravity.CENTER_HORIZONTAL);

        Button changeBackground = (Button) findViewById(R.id.demo_changebg);
        changeBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_bg = true;
                resultactivity = DemoActivity.this;
                Intent grid = new Intent(DemoActivity.this, MainActivityGreetings.class);
                // Only the message goes to the grid; the colour and alignment extras are not
                // passed on.
                grid.putExtra("msg", intent.getStringExtra("msg"));
                startActivity(grid);
            }
        });
    }
}
