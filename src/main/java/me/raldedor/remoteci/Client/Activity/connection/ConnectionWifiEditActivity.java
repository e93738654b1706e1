/*
 * Edits a Wi-Fi connection: besides the shared name and password fields it holds host and port
 * fields, filled from the WifiConnection in onResume and written back in onPause after the base
 * class stores its fields. On creation it also shows a tip in a message bar with indefinite
 * duration.
 */
package me.raldedor.remoteci.Client.Activity.connection;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.arulnadhan.fun.WifiConnection;
import com.arulnadhan.fun.MessageBar;
import com.arulnadhan.fun.MessageBarManager;
import com.arulnadhan.fun.MessageBarType;
import com.enigmait.mouseremoteplus.R;

public class
ConnectionWifiEditActivity
                extends BaseConnectionEditActivity
implements      View.OnClickListener
{
    private WifiConnection wifiConnection;
    private EditText hostField;
    private EditText portField;
    private Toolbar toolbar;
    
    @Override
    protected int getLayoutResId() { return R.layout.connectionwifiedit; }
    
    @Override
    public void onClick(View v) {  }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast to WifiConnection, so currentConnection must hold that type when this screen
        // starts.
        wifiConnection = (WifiConnection)currentConnection;
        
        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        hostField = (EditText)findViewById(R.id.host);
        portField = (EditText)findViewById(R.id.port);

        MessageBarManager.show
        (
                MessageBar.create(getApplicationContext())
                        .type(MessageBarType.MULTI_LINE)
                        .text(R.string.tip)
                        .duration(MessageBar.Duration.LENGTH_INDEFINITE),this
        );
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.connection_edit_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean
    onOptionsItemSelected(MenuItem item) {
        // Any item, the Up arrow included, leaves the screen, and onPause stores the fields.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void
    onPause() {
        super.onPause();
        wifiConnection.setHost(hostField.getText().toString());
        // Keep the previous port when the field does not hold a valid number
        try {
            // For example, "8080" stores 8080, while an empty field or "80a" throws and the stored
            // port stays as it was.
            wifiConnection.setPort(Integer.parseInt(portField.getText().toString()));
        } catch (NumberFormatException ignored) {
        }
    }
    
    /**
     * Layout onClick-style handler; finishing triggers onPause, which saves the fields.
     */
    public void Save(View view){
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        hostField.setText(wifiConnection.getHost());
        // The int port is shown as text, so the field always starts with a value that parseInt
        // accepts.
        portField.setText(Integer.toString(wifiConnection.getPort()));
    }
}
