// Stand-in for androidx AppCompatActivity: the screens' base; the platform does its work here
// (the theme has no action bar), and ComponentActivity holds the activity-result API.
package androidx.appcompat.app;

import androidx.activity.ComponentActivity;

public class AppCompatActivity extends ComponentActivity {
}
