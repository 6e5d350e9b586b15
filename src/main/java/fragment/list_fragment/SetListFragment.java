/*
 * Lists the flashcard sets for this tab's keyword, first from the local `SetsHandler` store and
 * then, when a keyword is set, from the Quizlet group-sets API. `onCreateView` builds the list
 * over `m_Objects` and starts `getSetTask` unless a load is already running. The task collects
 * local sets on a worker thread, hands them to the UI thread through progress value 5, downloads
 * the group, stores new qualifying sets with their terms, and appends those when it finishes. A
 * tap opens a menu whose choices depend on how many of the set's terms qualify, and a long press
 * opens `SetDialogFragment` with a back reference to this fragment.
 */
package fragment.list_fragment;

import activity.MainActivity;
import activity.ParentActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.SetsHandler;
import database.TermsHandler;

import entity.Set;

import entity_display.MTerms;

import fragment.AbsTabFragment;
import fragment.dialog_fragment.SetDialogFragment;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import json.Item;
import json.flashcard.Sets;

import listview.SetsAdapter;

import metro.SquareLayout;

import others.MyFunc;

public class SetListFragment extends AbsTabFragment {
    public ListView lv;
    /**
     * Backing list of `lvAdapter`; it is changed only on the UI thread, always followed by
     * `notifyDataSetChanged`.
     */
    public ArrayList<Set> m_Objects;
    public SetsAdapter lvAdapter;
    /**
     * Volatile because `doInBackground` writes it on a worker thread while `onCreateView` reads it
     * on the UI thread.
     */
    protected volatile boolean loading;
    /**
     * Worker-thread buffers: the first holds local sets shown at progress 5, the second holds
     * newly stored downloaded sets shown only when the task returns 0.
     */
    protected ArrayList<Set> m_Objects_temp, m_Objects_temp_online;
    /**
     * Stamped onto every downloaded set as its `PackID` before the set is stored.
     */
    public String packID;

    protected SetsHandler mSetsHandler;
    protected TermsHandler mTermsHandler;
    protected Context context;
    protected int spositon = 0;
    protected Handler mHandler = new Handler();
    protected boolean empty = true;
    /**
     * Cleared when fewer than 30 local sets exist or the download returns no sets.
     */
    protected boolean boolGetSet = true;
    /**
     * Position of the set last long-pressed, recorded by `getFlascardDialog`.
     */
    private int gPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later casts need the host to be an `AppCompatActivity` and a `ParentActivity`, or those
        // casts throw.
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_setlist, container, false);
        lv = (ListView) rootView.findViewById(R.id.flashcardlist);
        mTermsHandler = new TermsHandler(context);
        mSetsHandler = new SetsHandler(context);
        // Resets the load state so a recreated view starts from an empty list.
        spositon = 0;
        boolGetSet = true;
        empty = true;
        loading = false;
        m_Objects = new ArrayList<Set>();
        // The adapter keeps `m_Objects` itself, so adding to that list and notifying is enough to
        // update the rows.
        lvAdapter = new SetsAdapter(context, m_Objects);

        lv.setAdapter(lvAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Carries the set's ID as keyword and its name as title, plus this tab's position,
                // into `MyFunc.getIntent`.
                final Item activityItem = new Item();
                activityItem.position = SetListFragment.this.item.position;
                activityItem.keyword = m_Objects.get(position).ItemID;
                activityItem.title = m_Objects.get(position).ItemName;

                CharSequence[] items;
                // Takes the set's terms with mark at most 1, in random order. For example, 3 such
                // terms give only "Show all" and "Study flashcards", and 0 terms give "Show all"
                // alone.
                final ArrayList<MTerms> list_terms = mTermsHandler.getAllBy("SetsID=? and mark<=?", new String[]{"" + activityItem.keyword, "1"}, "Random()");
                // The games need at least four terms. The order of each array must match the index
                // mapping in `onClick` below, because the chosen index selects the type.
                if (list_terms.size() >= 4)
                    items = new CharSequence[]{"Show all", "Study flashcards", "[Game] True/False", "[Game] Matching", "[Game] Multiple Choice", "[Game] Hangman", "[Game] Written", "[Game] Two players"};
                else if (list_terms.size() >= 1)
                    items = new CharSequence[]{"Show all", "Study flashcards"};
                else
                    items = new CharSequence[]{"Show all"};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        // Map the chosen menu entry to its activity type
                        if (position == 0) {
                            activityItem.type = SquareLayout.CARDLIST;
                        } else if (position == 1) {
                            activityItem.type = SquareLayout.CARDVIEW;
                        } else if (position == 2) {
                            activityItem.type = SquareLayout.TRUEFALSE_GAME;
                        } else if (position == 3) {
                            activityItem.type = SquareLayout.MATCH_GAME;
                        } else if (position == 4) {
                            activityItem.type = SquareLayout.MULTIPLECHOICE_GAME;
                        } else if (position == 5) {
                            activityItem.type = SquareLayout.HANGMAN_GAME;
                        } else if (position == 6) {
                            activityItem.type = SquareLayout.WRITTEN_GAME;
                        } else if (position == 7) {
                            activityItem.type = SquareLayout.TWOPLAYER_GAME;
                        }

                        // For flashcard study, each term becomes a child `Item` numbered from "1"
                        // with the term's ID. The study screen therefore gets this filtered,
                        // shuffled list instead of the whole set, and it starts only from the
                        // Start button of the next dialog.
                        if (position == 1) {


                            int i = 0;
                            activityItem.items = new ArrayList<Item>();
                            for (MTerms mMTerms : list_terms) {
                                Item child = new Item();
                                child.type = activityItem.type;
                                child.position = activityItem.position;
                                i++;
                                child.title = i + "";
                                child.keyword = mMTerms.ItemID;

                                activityItem.items.add(child);
                            }

                            CharSequence[] items = new CharSequence[]{getResources().getString(R.string.show_original_text_first),
                                    getResources().getString(R.string.show_translated_text_first)};

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            MyGlobal.showTermFirst = false; // the entry preselected below

                            builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int indexSelected) {

                                    // Index 0 means original text first, and any other index sets
                                    // showTermFirst. The preselected entry does not fire this
                                    // listener, so the global is set for it above.
                                    MyGlobal.showTermFirst = indexSelected != 0;
                                }
                            });


                            // Only this button launches study. Closing the dialog another way
                            // leaves `showTermFirst` at whatever was last picked.
                            builder.setPositiveButton(getResources().getString(R.string.start), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    context.startActivity(new MyFunc(context).getIntent(activityItem, false));
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.show();

                        } else context.startActivity(new MyFunc(context).getIntent(activityItem, false));


                    }
                });
                AlertDialog alert = builder.create();
                alert.show();


            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Passes this tab's keyword, not the set's, together with the set's ID.
                getFlascardDialog(m_Objects.get(position).ItemID, position, item.keyword);
                // Returning true consumes the long press, so the click menu does not also open.
                return true;
            }
        });

        // Runs on the thread pool rather than the default serial executor, so it does not wait
        // behind other `AsyncTask`s.
        if (!loading)
            new getSetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return rootView;
    }

    public void getFlascardDialog(String itemID, int itemPosition, String keyword) {
        gPosition = itemPosition;
        // `getSupportFragmentManager` needs the host to be an `AppCompatActivity`.
        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
        SetDialogFragment mSetDialogFragment = new SetDialogFragment();
        mSetDialogFragment.itemID = itemID;
        mSetDialogFragment.keyword = keyword;
        // Gives the dialog a handle back to this fragment, so it can act on the list, for example
        // through `updateListViewAfterAdd`.
        mSetDialogFragment.setListFragment = this;
        mSetDialogFragment.show(fm, "");

    }

    public void updateListViewAfterAdd(Set set) {
        // Flags the set with `tween` before appending it, then refreshes the rows.
        set.tween = true;
        m_Objects.add(set);
        lvAdapter.notifyDataSetChanged();

    }

    /**
     * Reports progress from 0 to 100 and returns a code: 0 means the download finished, 1 a
     * `FileNotFoundException`, 2 another `IOException`, and 5 no keyword or an empty download.
     */
    public class getSetTask extends AsyncTask<Void, Integer, Integer> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // The dialog is built here but shown only when the local store has no sets. Back
            // cannot dismiss it, and Cancel closes it and finishes the host unless the host is
            // `MainActivity`.
            progress = new ProgressDialog(context);
            progress.setTitle("Please wait!");
            progress.setMessage("Downloading...");
            progress.setProgress(0);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setCancelable(false);
            progress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    progress.dismiss();
                    if (!(context instanceof MainActivity))
                        ((Activity) context).finish();

                }
            });
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            loading = true;
            m_Objects_temp = new ArrayList<Set>();
            m_Objects_temp_online = new ArrayList<Set>();

            List<Set> list_cardset;
            if (item.keyword == null)
                list_cardset = mSetsHandler.getAllBy(null, null, "SetTitle asc");
            else
                list_cardset = mSetsHandler.getAllBy("SetKeyword=?", new String[]{item.keyword}, "SetTitle asc");

            // Fewer than 30 local sets clears `boolGetSet`.
            if (list_cardset.size() < 30)
                boolGetSet = false;
            if (list_cardset.size() != 0)
                for (Set sets : list_cardset)
                    m_Objects_temp.add(sets);
            else
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.show();
                    }
                });
            // Value 5 tells `onProgressUpdate` to copy `m_Objects_temp`, so local sets appear
            // before the network call starts.
            publishProgress(5);
            // With no keyword every stored set is listed, and there is no group to fetch.
            if (item.keyword == null)
                return 5;

            try {
                // Needs the host to be a `ParentActivity` for its client ID. A missing or failing
                // connection surfaces as one of the caught exceptions.
                URL website = new URL("https://api.quizlet.com/2.0/groups/" + item.keyword + "/sets?client_id=" + ((ParentActivity) context).appConfig.quizletClientID + "&whitespace=1");
                HttpsURLConnection urlConnection = (HttpsURLConnection) website.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                publishProgress(10);

                String s = new MyFunc(context).convertStreamToString(in);
                publishProgress(15);

                Gson gson = new Gson();

                // Parses the body as a JSON array of `Sets`; a null or empty result ends with code
                // 5.
                Sets[] list_sets = gson.fromJson(s, Sets[].class);
                publishProgress(20);

                if (list_sets == null || list_sets.length == 0) {
                    boolGetSet = false;
                    return 5;
                }
                int x = 0;
                for (Sets sets : list_sets) {
                    x++;
                    // Spreads progress from 20 to 100 using integer division. With 4 sets it
                    // reports 40, 60, 80 and 100, so no later value can equal the 5 signal.
                    publishProgress(20 + (x * 80) / list_sets.length);

                    Set mCardSet = new Set();
                    mCardSet.ItemName = sets.getTitle();
                    mCardSet.ItemID = sets.getId() + "";
                    mCardSet.ItemDescription = sets.getDescription();
                    mCardSet.setCreated_by(sets.getCreated_by());
                    mCardSet.setTerm_count(sets.getTerm_count());
                    mCardSet.setHas_images(sets.getHas_images());
                    mCardSet.setKeyword(item.keyword);
                    mCardSet.PackID = packID;
                    mCardSet.type = 1;
                    mCardSet.setLang_terms(sets.getLang_terms());
                    mCardSet.setLang_definitions(sets.getLang_definitions());
                    empty = false;
                    // Looks up the remote ID locally. Only sets not yet stored, delivered with
                    // terms, and counting at least 6 terms are saved, terms first, and queued for
                    // display, so reloading adds no duplicates.
                    Set cardSet = mSetsHandler.getByID(sets.getId());
                    // Only store new sets that come with enough terms
                    if (cardSet == null && sets.getTerms() != null && sets.getTerm_count() >= 6) {

                        mTermsHandler.addlist(sets.getTerms(), mCardSet);

                        mSetsHandler.add(mCardSet);
                        mCardSet.setLang_terms(sets.getLang_terms());
                        mCardSet.setLang_definitions(sets.getLang_definitions());

                        m_Objects_temp_online.add(mCardSet);
                    }
                }

            } catch (FileNotFoundException e) {
                // `HttpURLConnection` raises this when the server answers "not found", which
                // becomes the no-result toast.
                return 1;
            } catch (IOException e) {
                return 2;
            }

            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Only the 5 signal merges the local sets; every value also moves the bar.
            if (values[0] == 5) {
                m_Objects.addAll(m_Objects_temp);
                lvAdapter.notifyDataSetChanged();

            }
            progress.setProgress(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            progress.dismiss();
            // Code 5 shows no message, because local sets were already merged at progress 5.
            if (result == 0) {
                m_Objects.addAll(m_Objects_temp_online);
                lvAdapter.notifyDataSetChanged();
            } else if (result == 1) {
                Toast.makeText(context, "No result found, please try again with a different search", Toast.LENGTH_LONG).show();
            } else if (result == 2) {
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
            // Cleared only here, so the next `onCreateView` can start a new load.
            loading = false;

            super.onPostExecute(result);
        }
    }


}
