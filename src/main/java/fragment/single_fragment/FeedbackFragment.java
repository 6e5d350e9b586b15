/*
 * Checks a feedback form and, once every field passes, starts an upload of the comment text and
 * closes the host activity. The send button's listener checks the fields in a fixed order and
 * reports only the first failure: it shakes that field, sets its error and moves focus to it. On
 * success it sets the sent flag and invalidates the options menu, then starts the upload task,
 * shows a thank-you toast and finishes the activity.
 */
package fragment.single_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dropbox.core.v2.files.FileMetadata;
import com.worldnews.newslib.R;

import fragment.AbsTabFragment;

import others.DropboxClientFactory;
import others.UploadFileTask;

public class FeedbackFragment extends AbsTabFragment {
	private EditText etName;
    private EditText etEmail;
    private EditText etComment;
    private Button btnSend;
    /**
     * Set to true only on a successful send, and never reset in this class.
     */
    private boolean pressSent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        
        etName = (EditText) rootView.findViewById(R.id.etName);
        etEmail = (EditText) rootView.findViewById(R.id.etEmail);
        etComment = (EditText) rootView.findViewById(R.id.etComment);
        btnSend = (Button) rootView.findViewById(R.id.btnSend);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Clears errors left from an earlier press, so only the field that fails this time
            	// shows one.
            	etName.setError(null);
            	etEmail.setError(null);
            	etComment.setError(null);
            	Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
            	// Order is name, email, blank comment, short comment; the first failing check wins
            	// and the later ones are not run.
            	if(etName.getText().toString().equals("")) {
           	    	etName.startAnimation(shake);
           	    	etName.setError("Name cannot be blank");
           	    	etName.requestFocus();
       	    	} else if(etEmail.getText().toString().equals("")) {
           	    	etEmail.startAnimation(shake);
           	    	etEmail.setError("Email cannot be blank");
           	    	etEmail.requestFocus();
       	    	} else if(etComment.getText().toString().equals("")) {
           	    	etComment.startAnimation(shake);
           	    	etComment.setError("Comment cannot be blank");
           	    	etComment.requestFocus();
       	    	} else if(etComment.getText().toString().length() < 32) {
           	    	etComment.startAnimation(shake);
           	    	etComment.setError("Comment must be at least 32 characters");
           	    	etComment.requestFocus();
       	    	} else {
       	    		pressSent = true;
       	    		getActivity().supportInvalidateOptionsMenu();
					// Of the form values, only the comment text is passed to the task; name and
					// email are checked but not given to this call.
					new UploadFileTask(context, DropboxClientFactory.getClient(), new UploadFileTask.Callback() {
						@Override
						public void onUploadComplete(FileMetadata result) { }
	
						@Override
						public void onError(Exception e) { }
					}, 1, null, etComment.getText().toString()).execute();
       	    		Toast.makeText(context, "Thank you for your feedback!", Toast.LENGTH_LONG).show();
       	    		// The activity finishes right after execute returns, without waiting for
       	    		// either callback.
       	    		getActivity().finish();
       	    	}
            }
        });

        return rootView;
    }
}
