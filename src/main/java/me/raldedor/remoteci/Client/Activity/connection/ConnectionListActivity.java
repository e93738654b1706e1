/*
 * Shows the connections kept by the application's ConnectionManager and lets the user select, add,
 * edit and remove them. A tap selects a row, a long press opens an action dialog for that row, and
 * the menu or the add button opens a type dialog that creates a connection and goes straight to
 * its editor. After each change, refreshList reloads the manager and redraws the list, and
 * ConnectionAdapter re-reads the selected index to check the matching radio button. The manager is
 * saved whenever the screen pauses, and opening an editor pauses it.
 */
package me.raldedor.remoteci.Client.Activity.connection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.arulnadhan.fun.BluetoothConnection;
import com.arulnadhan.fun.BluetoothSupport;
import com.arulnadhan.fun.Connection;
import com.arulnadhan.fun.ConnectionManager;
import com.arulnadhan.fun.WifiConnection;
import com.arulnadhan.fun.MessageBar;
import com.arulnadhan.fun.MessageBarManager;
import com.arulnadhan.fun.MessageBarType;
import com.enigmait.mouseremoteplus.R;
import com.gc.materialdesign.views.ButtonFloat;

import me.raldedor.remoteci.Client.App.RemoteIt;

public class
ConnectionListActivity
                extends AppCompatActivity
implements      AdapterView.OnItemClickListener,
                AdapterView.OnItemLongClickListener,
                DialogInterface.OnClickListener
{
    private RemoteIt app;
    private ConnectionAdapter adapter;
    private ConnectionManager connections;
    ListView connectionList;
    ButtonFloat addButton;
    private AlertDialog typeDialog;
    private AlertDialog actionDialog;
    private Toolbar toolbar;
    /**
     * Row the action dialog works on; a long press sets it, and otherwise it keeps its last value,
     * which starts at 0.
     */
    private int selectedPosition;
    
    /**
     * Has the View-argument form of a layout onClick handler and opens the same type dialog as the
     * New menu item.
     */
    public void add(View view){
        showTypeDialog();
    }
    
    @Override
    public void
    onClick(DialogInterface dialog, int which) {
        if (dialog == typeDialog) {
            newConnection(which);
        } else if (dialog == actionDialog) {
            handleAction(which);
        }
    }
    
    @Override
    protected void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (RemoteIt)getApplication();
        // Obtained from the application object; the adapter reads this same manager directly
        // rather than a copy.
        connections = app.getManager();
        adapter = new ConnectionAdapter(this, connections);
        
        setContentView(R.layout.connection_list);
        connectionList = (ListView)findViewById(R.id.conn_list);
        connectionList.setAdapter(adapter);
        connectionList.setOnItemClickListener(this);
        connectionList.setOnItemLongClickListener(this);
        
        addButton = (ButtonFloat) findViewById(R.id.add);
        addButton.setRippleSpeed(8.0f);
        
        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.connection_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void
    onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectConnection(position);
    }
    
    @Override
    public boolean
    onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        // Returning true consumes the long press, so the row is not also handled as a tap.
        showActionDialog();
        return true;
    }
    
    @Override
    public boolean
    onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key opens the action dialog for selectedPosition, which is either the
        // row from an earlier long press or 0.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showActionDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
            case R.id.action_new:
                showTypeDialog();
                return true;
            case R.id.action_edit:
                // A negative selected index means no connection is selected, and the item is
                // ignored.
                if (connections.getSelectedIndex() < 0)
                    return true;
                connections.get(connections.getSelectedIndex()).edit(this);
                return true;
            case R.id.action_remove:
                if (connections.getSelectedIndex() < 0)
                    return true;
                connections.remove(connections.getSelectedIndex());
                refreshList();
                return true;
            default:
                // Any other item, such as the Up arrow, leaves the screen.
                onBackPressed();
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    protected void
    onPause() {
        super.onPause();
        // Persists the changes made on this screen or in an editor, because starting an editor
        // pauses this activity.
        connections.save();
    }
    
    @Override
    protected void
    onResume() {
        super.onResume();
        // Reloading on each resume shows the changes an editor made before returning.
        refreshList();
        // With no connections, a long-duration message bar shows the no-connection text.
        if(connections.size()==0){
            MessageBarManager.show
            (
                    MessageBar.create(getApplicationContext())
                            .type(MessageBarType.MULTI_LINE)
                            .text(R.string.text_no_connection)
                            .duration(MessageBar.Duration.LENGTH_LONG),this
            );
        }
        
    }
    
    private void
    handleAction(int which) {
        // The menu key opens the dialog without a long press, so the row may not exist; then
        // nothing is done.
        if (selectedPosition >= connections.size())
            return;
        Connection conn = connections.get(selectedPosition);
        // Indexes follow the order of R.array.connection_action_name: 0 selects the row, 1 edits
        // it and 2 removes it; other values do nothing.
        switch (which) {
            case 0:
                selectConnection(selectedPosition);
                break;
            case 1:
                conn.edit(this);
                break;
            case 2:
                removeSelected();
        }
    }
    
    private void
    newConnection(int which) {
        // Index 1 of the type list is checked against BluetoothSupport.isAvailable, and when that
        // check fails only a toast is shown; every other index goes to connections.create.
        if (which == 1 && !BluetoothSupport.isAvailable())
            app.showStatusToast(R.string.text_bluetooth_not_available_version);
        else {
            Connection connection = connections.create(which);
            // The new row is drawn before the editor opens; the changes made in the editor appear
            // on return through onResume.
            refreshList();
            connection.edit(this);
        }
    }
    
    private void
    refreshList() {
        // Reload comes first so that the redraw and the adapter's cached selected index both
        // reflect the manager's current contents.
        connections.reload();
        adapter.notifyDataSetChanged();
    }
    
    private void
    removeSelected() {
        // Removes by list position, not by the manager's selected index as the Remove menu item
        // does.
        connections.remove(selectedPosition);
        refreshList();
    }
    
    private void
    selectConnection(int position) {
        // Selecting only changes the manager; the redraw moves the checked radio button.
        connections.select(position);
        refreshList();
    }
    
    private void
    showActionDialog() {
        // Built and shown fresh on each call; the callback passes the tapped index to
        // handleAction.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.items(R.array.connection_action_name);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                handleAction(which);
            }
        });
        builder.show();
    }
    
    private void
    showTypeDialog() {
        // The order of items in R.array.connection decides the index passed to newConnection and
        // on to connections.create.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.text_connection_type);
        builder.items(R.array.connection);
        builder.itemsColorRes(R.color.connections);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                newConnection(which);
            }
        });
        builder.show();
    }
    
    private class
    ConnectionAdapter
                    extends BaseAdapter
    {
        /**
         * Cached copy of the manager's selected index, read when the adapter is built and on each
         * notifyDataSetChanged; a row is checked when its position equals it, so a negative value
         * checks no row.
         */
        private int selectedIndex;
        private ConnectionManager connections;
        private LayoutInflater inflater;
        
        public ConnectionAdapter(Context context, ConnectionManager connections) {
            this.connections = connections;
            this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            selectedIndex = connections.getSelectedIndex();
        }
        
        
        @Override
        public int
        getCount() { return connections.size(); }
        
        
        @Override
        public Connection
        getItem(int position) { return connections.get(position); }
        
        
        @Override
        public long
        getItemId(int position) { return position; }
        
        
        @Override
        public View
        getView(int position, View v, ViewGroup parent) {
            ConnectionViewHolder holder;
            // Only a new row is inflated and has its views looked up; a recycled row carries its
            // holder in the tag.
            if (v == null) {
                holder = new ConnectionViewHolder();
                v = inflater.inflate(R.layout.connection, null);
                holder.useButton = (RadioButton)v.findViewById(R.id.use);
                holder.iconView = (ImageView)v.findViewById(R.id.icon);
                holder.nameView = (TextView)v.findViewById(R.id.name);
                v.setTag(holder);
            } else {
                holder = (ConnectionViewHolder)v.getTag();
            }
    
            Connection conn = connections.get(position);
            holder.useButton.setChecked(position == selectedIndex);
            // The icon follows the connection's class: WifiConnection gets the wifi image and
            // BluetoothConnection the Bluetooth one.
            if (conn instanceof WifiConnection)
                holder.iconView.setImageResource(R.drawable.wifi);
            else if (conn instanceof BluetoothConnection)
                holder.iconView.setImageResource(R.drawable.bluetooth);
            holder.nameView.setText(conn.getName());
            
            return v;
        }
        
        
        @Override
        public void
        notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Keeps the cached index in step with the manager each time the data is reported as
            // changed.
            selectedIndex = connections.getSelectedIndex();
        }
        
        
        private class ConnectionViewHolder {
            public RadioButton useButton;
            public ImageView iconView;
            public TextView nameView;
        }
        
        
    }
    
    
}
