package app.magic.core.effect;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the magic-effect screens; they use only what AppCompatActivity offers.
 */
public class EffectBaseActivity extends AppCompatActivity {
}
