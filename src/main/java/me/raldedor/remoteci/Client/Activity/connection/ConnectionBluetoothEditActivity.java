/*
 * Edits a Bluetooth connection: on top of the shared name and password fields it holds an address
 * field, and its edit button opens BluetoothDevicesActivity to pick a device. The picked address
 * goes into the connection in onActivityResult, which runs before onResume, so onResume then shows
 * it in the field. onPause copies the field back after the base class stores the name and
 * password.
 */
package me.raldedor.remoteci.Client.Activity.connection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.arulnadhan.fun.BluetoothConnection;
import com.enigmait.mouseremoteplus.R;


public class
ConnectionBluetoothEditActivity
                extends BaseConnectionEditActivity
implements      View.OnClickListener
{
    private BluetoothConnection bluetoothConnection;
    private EditText addressField;
    private Button editButton;
    private Toolbar toolbar;
    @Override
    protected int getLayoutResId() {
        return R.layout.connectionbluetoothedit;
    }
    
    @Override
    protected void
    onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one used when onClick starts the picker.
        if (resultCode == RESULT_OK && requestCode == 0) {
            bluetoothConnection.setAddress(data.getStringExtra(BluetoothDevicesActivity.EXTRA_ADDRESS));
        }
    }

    @Override
    public void onClick(View v) {
        // Calling the base first keeps its save-button handling.
        super.onClick(v);
        if (v == editButton) {
            Intent intent = new Intent(this, BluetoothDevicesActivity.class);
            startActivityForResult(intent, 0);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Cast to BluetoothConnection, so currentConnection must hold that type when this screen
        // starts.
        bluetoothConnection = (BluetoothConnection)currentConnection;
        addressField = (EditText)findViewById(R.id.address);
        editButton = (Button)findViewById(R.id.edit);
        editButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.connection_edit_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item, the Up arrow included, leaves the screen; the edits are stored by onPause.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        bluetoothConnection.setAddress(addressField.getText().toString());
    }
    
    /**
     * Has the View-argument form of a layout onClick handler; finishing is enough, since onPause
     * saves the fields.
     */
    public void Save(View view){
    	finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        addressField.setText(bluetoothConnection.getAddress());
    }
}
