/*
 * Bridges Amazon GameCircle player queries to Unity by turning each asynchronous response into a
 * JSON string and passing it to UnityManager.sendMessage under a fixed message name. Each request
 * method looks up the shared AmazonGamesClient and UnityManager, stops with a warning if either is
 * missing, then registers a callback that builds the reply. Every reply echoes the caller's
 * integer userData and holds either an error text or the result: a player object, an array of
 * friend ids or an array of player objects. A static listener, attached once through
 * attachSignedInListener, forwards sign-in state changes to Unity as "true" or "false".
 */
package com.amazon.ags.api.unity;

import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.player.AGSignedInListener;
import com.amazon.ags.api.player.Player;
import com.amazon.ags.api.player.PlayerClient;
import com.amazon.ags.api.player.RequestFriendIdsResponse;
import com.amazon.ags.api.player.RequestFriendsResponse;
import com.amazon.ags.api.player.RequestPlayerResponse;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerClientProxyImpl implements PlayerClientProxy
{
    private static final String FEATURE_NAME = "PF";
    /**
     * Evaluates to "PF_PlayerClientProxyImpl", so every log line from this class carries the
     * feature prefix.
     */
    private static final String TAG = FEATURE_NAME + "_" + PlayerClientProxyImpl.class.getSimpleName();

    /**
     * Top-level keys of the replies sent to Unity: userData is always present, then either error
     * or one result key.
     */
    private static final String JSON_ERROR_KEY = "error";
    private static final String JSON_FRIENDS_KEY = "friends";
    private static final String JSON_FRIEND_IDS_KEY = "friendIds";
    private static final String JSON_PLAYER_KEY = "player";
    /**
     * Keys inside each player object built by playerToJson; unlike the reply keys above, these are
     * public.
     */
    public static final String JSON_PLAYER_ID_KEY = "playerId";
    public static final String JSON_PLAYER_ALIAS_KEY = "alias";
    public static final String JSON_PLAYER_AVATAR_URL_KEY = "avatarUrl";
    private static final String JSON_USER_DATA_KEY = "userData";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PlayerClientProxy instance = null;
    private PlayerClientProxyImpl()
    {
    }

    /**
     * Copies alias, player id and avatar URL into a new object. For example, alias "Ana" and id
     * "p1" give {"alias":"Ana","playerId":"p1","avatarUrl":...}. With org.json, putting a null
     * value removes the key, so a missing alias leaves that field out instead of writing null. If
     * a put throws, the error is logged and the partly filled object is still returned.
     */
    public static JSONObject playerToJson(Player player)
    {
        JSONObject playerJsonObject = new JSONObject();
        try
        {
            playerJsonObject.put(JSON_PLAYER_ALIAS_KEY, player.getAlias());
            playerJsonObject.put(JSON_PLAYER_ID_KEY, player.getPlayerId());
            playerJsonObject.put(JSON_PLAYER_AVATAR_URL_KEY, player.getAvatarUrl());
        }
        catch (JSONException e)
        {
            Log.e(TAG, "Error converting player to JSON object: " + e.toString());
        }

        return playerJsonObject;
    }

    public static PlayerClientProxy getInstance()
    {
        if(instance == null)
        {
            instance = new PlayerClientProxyImpl();
        }

        return instance;
    }

    /**
     * Fetches the signed-in player and sends "playerReceived" or "playerFailed" to Unity. If the
     * client or manager is missing, nothing is requested and Unity gets no reply for this
     * userData.
     */
    public void requestLocalPlayer(final int userData)
    {
        final AmazonGamesClient agsClient = (AmazonGamesClient)AmazonGamesClient.getInstance();
        final UnityManager unityManager = UnityManagerImpl.getInstance();

        if(agsClient == null)
        {
            Log.w(TAG, "AmazonGamesClient is not initialized. Local player request will stop.");
        }

        else if(unityManager == null)
        {
            Log.w(TAG, "UnityManager is not initialized. Local player request will stop.");
        }

        else
        {
            // The player client lookup and the request run later on the Unity activity's UI
            // thread, so this method returns before any of that work happens.
            unityManager.getUnityActivity().runOnUiThread(new Runnable()
            {
                public void run()
                {
                    PlayerClient playerClient = agsClient.getPlayerClient();
                    // When there is no player client, the runnable ends without sending anything
                    // to Unity.
                    if(playerClient != null)
                    {
                        playerClient.getLocalPlayer().setCallback(new AGResponseCallback<RequestPlayerResponse>() {
                            @Override
                            public void onComplete(RequestPlayerResponse response) {
                                JSONObject rootJsonObject = new JSONObject();
                                try {
                                    rootJsonObject.put(JSON_USER_DATA_KEY, userData);
                                    // For example, userData 7 with an error gives
                                    // {"userData":7,"error":"..."} sent as "playerFailed"; on
                                    // success the same userData sits beside a "player" object.
                                    if (response.isError())
                                    {
                                        rootJsonObject.put(JSON_ERROR_KEY, response.getError().toString());
                                        unityManager.sendMessage("playerFailed", rootJsonObject.toString());
                                    }
                                    else
                                    {
                                        rootJsonObject.put(JSON_PLAYER_KEY, playerToJson(response.getPlayer()));
                                        unityManager.sendMessage("playerReceived", rootJsonObject.toString());
                                    }
                                } catch (JSONException exception) {
                                    // A JSON failure here is only logged, so Unity receives
                                    // neither message.
                                    Log.i(TAG, "Error creating JSON for get player response: " + exception.getMessage());
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Requests the local player's friend ids and replies with "localPlayerFriendRequestComplete".
     * Unlike requestLocalPlayer, it checks the player client up front and issues the request on
     * the calling thread.
     */
    public void requestLocalPlayerFriends(final int userData)
    {
        final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();
        final UnityManager unityManager = UnityManagerImpl.getInstance();

        if(agsClient == null)
        {
            Log.w(TAG, "AmazonGamesClient is not initialized. FriendIds request will stop.");
        }

        else if(unityManager == null)
        {
            Log.w(TAG, "UnityManager is not initialized. FriendIds request will stop.");
        }

        else if(agsClient.getPlayerClient() == null)
        {
            Log.w(TAG, "Player client is not available. FriendIds request will stop.");
        }

        else
        {
            agsClient.getPlayerClient().getFriendIds().setCallback(new AGResponseCallback<RequestFriendIdsResponse>() {
                    @Override
                    public void onComplete(RequestFriendIdsResponse result)
                    {
                       JSONObject rootJsonObject = new JSONObject();
                       try
                       {
                           rootJsonObject.put(JSON_USER_DATA_KEY, userData);

                           // Success and error use the same message name, so Unity tells them
                           // apart by whether an "error" or a "friendIds" key is present.
                           if(result.isError())
                           {
                               rootJsonObject.put(JSON_ERROR_KEY, result.getError().toString());
                           }
                           else
                           {
                               JSONArray friendArray    = new JSONArray();
                               // Each id string is copied in iteration order, so an empty friend
                               // list gives "friendIds":[].
                               Iterator<String>   iterator = result.getFriends().iterator();
                               while(iterator.hasNext())
                               {
                                   friendArray.put(iterator.next());
                               }
                               rootJsonObject.put(JSON_FRIEND_IDS_KEY, friendArray);
                           }

                           unityManager.sendMessage("localPlayerFriendRequestComplete", rootJsonObject.toString());
                       }
                       catch (JSONException exception)
                       {
                            Log.i(TAG, "Error creating JSON for get friends response: " + exception.getMessage());
                       }
                    }
                });
        }
    }

    /**
     * Parses a JSON array of friend ids, asks for those players and replies with
     * "batchFriendsRequestComplete", whose "friends" array holds one playerToJson object per
     * returned player.
     */
    public void requestBatchFriends(String jsonFriendIds, final int userData)
    {
        final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();
        final UnityManager unityManager = UnityManagerImpl.getInstance();

        if(agsClient == null)
        {
            Log.w(TAG, "AmazonGamesClient is not initialized. Batch friends request will stop.");
        }

        else if(unityManager == null)
        {
            Log.w(TAG, "UnityManager is not initialized. Batch friends request will stop.");
        }

        else if(agsClient.getPlayerClient() == null)
        {
            Log.w(TAG, "Player client is not available. Batch friends request will stop.");
        }

        else
        {
            List<String> friendIds = new LinkedList<String>();
            try
            {
                // For example, the input ["a","b"] becomes the list [a, b]. A string that is not a
                // JSON array fails here.
                JSONArray friendIdsJSON = new JSONArray(jsonFriendIds);
                for(int i = 0; i < friendIdsJSON.length(); ++i)
                {
                    friendIds.add(friendIdsJSON.getString(i));
                }
            }
            catch(JSONException exception)
            {
                Log.w(TAG, "Could not parse friendIds request. Batch friends request will stop.", exception);
                // On a parse failure the method returns before any request is made, so Unity
                // receives no reply for this userData.
                return;
            }

            agsClient.getPlayerClient().getBatchFriends(friendIds).setCallback(new AGResponseCallback<RequestFriendsResponse>() {
                    @Override
                    public void onComplete(RequestFriendsResponse result)
                    {
                       JSONObject rootJsonObject = new JSONObject();
                       try
                       {
                           rootJsonObject.put(JSON_USER_DATA_KEY, userData);
                           // As with friend ids, one message name covers both outcomes; an "error"
                           // key marks failure.
                           if(result.isError())
                           {
                               rootJsonObject.put(JSON_ERROR_KEY, result.getError().toString());
                           }
                           else
                           {
                               JSONArray   friendArray     = new JSONArray();
                               Iterator<Player> iterator   = result.getFriends().iterator();
                               while(iterator.hasNext())
                               {
                                   friendArray.put(playerToJson(iterator.next()));
                               }
                               rootJsonObject.put(JSON_FRIENDS_KEY, friendArray);
                           }

                           unityManager.sendMessage("batchFriendsRequestComplete", rootJsonObject.toString());
                       }
                       catch (JSONException exception)
                       {
                            Log.i(TAG, "Error creating JSON for get friends response: " + exception.getMessage());
                       }
                    }
                });
        }
    }

    /**
     * Returns false both when the player is signed out and when the client or player client is
     * unavailable, so false alone does not tell these cases apart.
     */
    public boolean isSignedIn()
    {
        boolean signedIn = false;

        final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient.getInstance();
        if(agsClient == null)
        {
            Log.w(TAG, "AmazonGamesClient is not initialized. Signed in state request will stop.");
        }
        else
        {
            PlayerClient playerClient = agsClient.getPlayerClient();
            if(playerClient == null)
            {
                Log.w(TAG, "Player client is not available. Signed in state request will stop.");
            }
            else
            {
                signedIn = playerClient.isSignedIn();
            }
        }

        return signedIn;
    }

    /**
     * One static listener shared by the whole process; each change of sign-in state is forwarded
     * to Unity as the string "true" or "false".
     */
    private static AGSignedInListener signedInListener = new AGSignedInListener ()
    {
        @Override
        public void onSignedInStateChange(boolean signedIn)
        {
            UnityManager unityManager = UnityManagerImpl.getInstance();
            if (unityManager  == null)
            {
                Log.w(TAG, "UnityManager is not initialized. Cannot send signed in event.");
            }
            else
            {
                unityManager.sendMessage("onSignedInStateChange", (signedIn == true) ? "true" : "false");
            }
        }
    };

    /**
     * Registers signedInListener on the current player client. It needs an initialized
     * AmazonGamesClient; if called before that, it only logs and nothing retries the attachment.
     */
    public static void attachSignedInListener()
    {
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        PlayerClient playerClient = (agsClient == null) ? null : agsClient.getPlayerClient();
        if (playerClient == null)
        {
            Log.w(TAG, "Player client not found. Please initialize Amazon Games Client. Cannot attach signed in listener.");
        }
        else
        {
            playerClient.setSignedInListener(signedInListener);
        }
    }
}
