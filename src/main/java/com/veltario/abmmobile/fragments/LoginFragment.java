/*
 * Signs the user in with a user name and password and, on success, replaces the hosting activity
 * with MainActivity. The login button checks for a network connection and calls doLoginRequest,
 * which sends the two fields through the Login web service only when both are filled. Its callback
 * stores the returned user through Authentication when it carries a session; otherwise it shows an
 * error toast.
 */
package com.veltario.abmmobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.MainActivity;
import com.veltario.abmmobile.R;
import com.veltario.abmmobile.model.User;
import com.veltario.abmmobile.model.UserCredentials;
import com.veltario.abmmobile.util.Authentication;
import com.veltario.abmmobile.util.ConectionHelper;
import com.veltario.abmmobile.util.webservice.Login;
import com.veltario.abmmobile.util.webservice.iWebservice;
import com.veltario.abmmobile.util.webservice.iWsCallbacks;

public class LoginFragment extends Fragment {
	private Context mContext;
	private EditText mUsernameEdittext;
	private EditText mPasswordEdittext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.activity_login, container, false);
		mUsernameEdittext = v.findViewById(R.id.login_username_EditText);
		mPasswordEdittext = v.findViewById(R.id.login_password_EditText);
		
		Button loginButton = v.findViewById(R.id.login_login_Button);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				if(ConectionHelper.isNetworkAvailable(getActivity())){
					doLoginRequest();
				}else{
					Toast.makeText(getActivity(), getString(R.string.no_nternet), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		return v;
	}
	
	private void doLoginRequest(){

		// The callback is built before the input check, but the request is only sent when both
		// fields are filled.
		iWebservice wsLogin = new Login(getActivity(), new iWsCallbacks() {
			@Override
			public void onCompleteRequest(Object... object) {
				User user = (User) object[0];
				// A null user and a user without a session both count as a failed login and show
				// the same message as empty fields.
				if(user!= null && user.user_session!=null)
				{
					Authentication.authenticateUser(getActivity(), user);

					Log.v("ADB: user_fk", user.user_session.user_fk);

					Intent in = new Intent(getActivity(), MainActivity.class);
					startActivity(in);

					// Finishing the hosting activity takes the login screen off the back stack
					// once MainActivity has started.
					getActivity().finish();
				}else{
					Toast.makeText(getActivity(), "Error: Verifique sus credenciales.", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		String usernameStr = mUsernameEdittext.getText().toString();
		String passwordStr = mPasswordEdittext.getText().toString();

		if(!usernameStr.isEmpty() && !passwordStr.isEmpty())
		{
			UserCredentials userCredentials = new UserCredentials();
			// The text from the user name field is sent as the email address.
			userCredentials.email_address = usernameStr;
			userCredentials.password = passwordStr;

			wsLogin.processRequest(userCredentials);
		}else{
			Toast.makeText(getActivity(), "Error: Verifique sus credenciales.", Toast.LENGTH_LONG).show();
		}
	}
}
