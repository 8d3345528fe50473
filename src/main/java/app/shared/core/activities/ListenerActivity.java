package app.shared.core.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the player screen; it uses only what AppCompatActivity offers.
 */
public class ListenerActivity extends AppCompatActivity {
}
