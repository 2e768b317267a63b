package pgo.litedev.com.pokegomap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Sign-in screen with one button; once the player is signed in it returns to the map.
 */
public class LoginActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button signInButton = new Button(this);
        signInButton.setText("Sign in");
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only success is handled, so a failed sign-in leaves this screen showing and the
                // button can be pressed again.
                FirebaseAuth.getInstance().signInAnonymously().addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        // The new map builds its FirebaseDataHandler with the signed-in user.
                        startActivity(new Intent(LoginActivity.this, MapsActivity.class));
                        // Finishing drops this screen from the back stack, so Back from the map
                        // does not return here.
                        finish();
                    }
                });
            }
        });
        setContentView(signInButton);
    }
}
