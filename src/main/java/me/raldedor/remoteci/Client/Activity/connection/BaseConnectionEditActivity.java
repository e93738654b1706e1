/*
 * Provides the shared editing screen for a connection: onCreate binds the layout a subclass names
 * and takes the Connection held in the static currentConnection. onResume fills the name and
 * password fields from that connection, and onPause writes the fields back to it. Finishing the
 * screen runs onPause, so closing it stores the edits.
 */
package me.raldedor.remoteci.Client.Activity.connection;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.arulnadhan.fun.Connection;
import com.enigmait.mouseremoteplus.R;

public abstract class
BaseConnectionEditActivity
                extends AppCompatActivity
implements      View.OnClickListener
{
    /**
     * Must hold the connection to edit before a subclass activity is created; onCreate keeps this
     * reference, not a copy, so edits change that same object.
     */
    public static Connection currentConnection;
    private Connection connection;
    private EditText nameField;
    private Button saveButton;
    private EditText passwordField;
    
    protected abstract int getLayoutResId();
    
    @Override
    public void
    onClick(View v) {
        
        // A subclass that overrides onClick keeps this save-button behaviour only if it calls
        // super first.
        if (v == saveButton)
            finish();
    }
    
    @Override
    protected void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        connection = currentConnection;
        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        // On these versions the button keeps its click listener but is laid out with no height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Collapse the save button to zero height
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)saveButton.getLayoutParams();
            lp.height = 0;
            saveButton.setLayoutParams(lp);
            saveButton.forceLayout();
        }
        nameField = (EditText)findViewById(R.id.name);
        passwordField = (EditText)findViewById(R.id.password);
        
    }
    
    @Override
    protected void
    onPause() {
        super.onPause();
        connection.setName(nameField.getText().toString());
        connection.setPassword(passwordField.getText().toString());
    }
    
    @Override
    protected void
    onResume() {
        super.onResume();
        nameField.setText(connection.getName());
        passwordField.setText(connection.getPassword());
    }
    
    
}
