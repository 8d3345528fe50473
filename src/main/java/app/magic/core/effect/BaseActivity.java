package app.magic.core.effect;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the plain screens of several modules; they use only what AppCompatActivity offers.
 */
public class BaseActivity extends AppCompatActivity {
}
