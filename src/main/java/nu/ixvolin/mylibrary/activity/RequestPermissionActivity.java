package nu.ixvolin.mylibrary.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import nu.taltatia.bar.service.NavigationBarService;

/**
 * Asks for the runtime permission an action needs ("permission"); once granted the running bar
 * service runs that action ("action", "uri") again, else a toast says it was refused.
 */
public class RequestPermissionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action defaults to 0 when the extra is absent.
        final int action = getIntent().getIntExtra("action", 0);
        final String uri = getIntent().getStringExtra("uri");
        // Registered in onCreate, before the activity starts, as the result API requires.
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            NavigationBarService service = NavigationBarService.getRunning();
            // A grant with no connected service runs nothing and shows no toast.
            if (granted && service != null) {
                service.runAction(action, uri);
            } else if (!granted) {
                Toast.makeText(this, "Permission denied.", Toast.LENGTH_SHORT).show();
            }
            // Finishes on every outcome, so the activity never stays on screen.
            finish();
        }).launch(getIntent().getStringExtra("permission"));
    }
}
