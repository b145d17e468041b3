package dubai.yellow.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens LoginActivity in its own default mode, sign-up.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, LoginActivity.class).putExtra("loginType", "SignUp"));
		finish();
	}
}
