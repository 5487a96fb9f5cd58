/*
 * Runs a landscape life-counter screen for two to four players, showing each player's life total,
 * win tally and optional poison count. Player objects live in the shared DataContainer list.
 * onCreate fills that list with four entries and restores saved names, and the visible player
 * count decides how many of them take part. Up and down taps go through changeLifeCounter, which
 * acts only while a game is running. When a life reaches zero it shows a death overlay, and once
 * one player is left alive it credits a win and asks whether to play again. newGame resets every
 * life from the settings preferences, and menu items open dialogs for names, player count, dice,
 * coin, card search and settings.
 */
package com.jalnotor.magic.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnotor.magic.android.R;
import com.jalnotor.magic.android.models.Player;
import com.jalnotor.magic.android.tools.BackgroundImageHelper;
import com.jalnotor.magic.android.tools.Converter;
import com.jalnotor.magic.android.tools.DataContainer;
import com.jalnotor.magic.android.tools.FontManager;
import com.jalnotor.magic.android.tools.RandomExtension;
import com.jalnotor.magic.android.tools.Strings;
import com.jalnotor.magic.android.tools.TaskHelper;
import com.jalnotor.magic.android.tools.UIHelper;

import java.util.List;
import java.util.Locale;

public class MainActivity extends MagicActivity
{
    /**
     * Used with Locale.US for every life and poison number, so the digits stay plain ASCII
     * whatever the device locale; getPoisonCountersFromView later converts these same label texts
     * back to numbers.
     */
    private static final String NUMBER_FORMATTER = "%d";
    /**
     * Gate for changeLifeCounter: true once newGame has run, and set back to false when a single
     * player remains alive, so taps between the end of a game and the next start change no life.
     */
    private boolean inGame = false;

    /**
     * Source of dice and coin results; rollSelectedDice and flipCoin pass it a lower value and an
     * upper value.
     */
    private RandomExtension rnd = new RandomExtension();

    /**
     * Player-name storage from DataContainer.getPlayerPrefs, read in onCreate and written by
     * savePlayersName under the keys player1 to player4.
     */
    private SharedPreferences prefs;
    /**
     * Default shared preferences holding the settings read here: background, poison display,
     * starting life and the full-screen flag.
     */
    private SharedPreferences globalPrefs;
    /**
     * Loaded once in initAnimations and reused on every tap; playerDeathAnimation carries a
     * listener that hides the death overlay when it ends.
     */
    private Animation shake;
    private Animation isHappyAnimation;
    private Animation playerDeathAnimation;
    private Animation playerDeathImageAnimation;
    private ImageView backgroundImage;

    @BindView(R.id.player1Name)
    TextView player1Name;
    @BindView(R.id.player1LifeCounter)
    TextView player1LifeCounter;
    @BindView(R.id.player2Name)
    TextView player2Name;
    @BindView(R.id.player2LifeCounter)
    TextView player2LifeCounter;
    @BindView(R.id.player3Name)
    TextView player3Name;
    @BindView(R.id.player3LifeCounter)
    TextView player3LifeCounter;
    @BindView(R.id.player4Name)
    TextView player4Name;
    @BindView(R.id.player4LifeCounter)
    TextView player4LifeCounter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Must run first: the bound name and counter views are used right after it, so they must
        // already be bound.
        super.onCreate(savedInstanceState);

        // Locks landscape and keeps the display awake, so the screen does not sleep during a game.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.globalPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.backgroundImage = findViewById(R.id.backgroundImage);

        // Change the Font wit the Planewalker font
        this.player1Name.setTypeface(FontManager.Planewalker);
        this.player2Name.setTypeface(FontManager.Planewalker);
        this.player3Name.setTypeface(FontManager.Planewalker);
        this.player4Name.setTypeface(FontManager.Planewalker);

        this.player1LifeCounter.setTypeface(FontManager.Planewalker);
        this.player2LifeCounter.setTypeface(FontManager.Planewalker);
        this.player3LifeCounter.setTypeface(FontManager.Planewalker);
        this.player4LifeCounter.setTypeface(FontManager.Planewalker);

        TextView playerDeathLabel = this.findViewById(R.id.playerDeathLabel);
        playerDeathLabel.setTypeface(FontManager.Planewalker);

        // Initialize Players and generate their name if they have not one; a screen created again
        // in the same process keeps the four it has.
        if (DataContainer.INSTANCE.getListPlayers().isEmpty())
        {
            DataContainer.INSTANCE.getListPlayers().add(new Player(this.getString(R.string.player1Name)));
            DataContainer.INSTANCE.getListPlayers().add(new Player(this.getString(R.string.player2Name)));
            DataContainer.INSTANCE.getListPlayers().add(new Player(this.getString(R.string.player3Name)));
            DataContainer.INSTANCE.getListPlayers().add(new Player(this.getString(R.string.player4Name)));
        }

        // Retrieve name from DataContainer and set the previous player name if he has one
        this.prefs = DataContainer.INSTANCE.getPlayerPrefs(this);
        for (int i = 0; i < DataContainer.INSTANCE.getListPlayers().size(); i++)
        {
            String playerName = this.prefs.getString("player" + (i + 1), null);
            if (!Strings.isNullOrEmpty(playerName))
                DataContainer.INSTANCE.getListPlayers().get(i).name = playerName;
        }

        // Initialize UI depending on players count
        this.changeUIFromPlayersCount(DataContainer.INSTANCE.getCurrentPlayersCount());

        // Runs after the first game is set up; newGame does not use the animations, so the bounce
        // plays on counters that already show the starting life.
        this.initAnimations();
    }

    private void initAnimations()
    {
        // A single bounce animation object is started on all four counters, so they play it
        // together.
        Animation bounceLifeCounter = AnimationUtils.loadAnimation(this, R.anim.bouncelifecounter);
        this.shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        this.isHappyAnimation = AnimationUtils.loadAnimation(this, R.anim.ishappy);
        this.playerDeathAnimation = AnimationUtils.loadAnimation(this, R.anim.playerdeath);
        this.playerDeathImageAnimation = AnimationUtils.loadAnimation(this, R.anim.playerdeathimage);

        // Initialize player LifeCounter
        this.player1LifeCounter.startAnimation(bounceLifeCounter);
        this.player2LifeCounter.startAnimation(bounceLifeCounter);
        this.player3LifeCounter.startAnimation(bounceLifeCounter);
        this.player4LifeCounter.startAnimation(bounceLifeCounter);

        // changeLifeCounter makes the overlay visible before starting this animation; hiding it on
        // end lets a later death show it again.
        this.playerDeathAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationStart(Animation animation)
            {
            }

            public void onAnimationRepeat(Animation animation)
            {
            }

            public void onAnimationEnd(Animation animation)
            {
                MainActivity.this.findViewById(R.id.playerDeathLinear).setVisibility(View.GONE);
            }
        });
    }

    @Override
    int getLayoutId()
    {
        // Layout for this screen; every findViewById in the class looks up ids inside it.
        return R.layout.activity_main;
    }

    @Override
    protected void onResume()
    {
        // The background index stays 0 when Converter.toInt throws on the stored string.
        int selectedBackground = 0;
        try
        {
            selectedBackground = Converter.toInt(this.globalPrefs.getString("pref_background", "0"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        BackgroundImageHelper.displayBackground(this, this.backgroundImage, selectedBackground);

        // Poison rows follow the setting on every resume, so a change made in SettingsActivity
        // shows on return without recreating the screen.
        boolean poisonPref = this.globalPrefs.getBoolean("pref_poison", false);
        if (poisonPref)
            this.initPoisonCounters(View.VISIBLE);
        else
            this.initPoisonCounters(View.GONE);

        this.startImmersiveModeIfNeeded();

        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        this.getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each item maps to a helper; menu calls pass null for the View parameter, which those
        // handlers do not use. Every item then falls through to return the result of super.
        int id = item.getItemId();
        switch (id)
        {
            case R.id.menu_new_game:
                this.newGameClick(null);
                break;
            case R.id.menu_change_player_count:
                this.openPlayersCountDialog();
                break;
            case R.id.menu_erase:
                this.eraseScores();
                break;
            case R.id.menu_coin:
                this.flipCoin();
                break;
            case R.id.menu_roll_dice:
                this.rollDice();
                break;
            case R.id.menu_rules:
                this.openRulesClick(null);
                break;
            case R.id.menu_search:
                this.searchCard(null);
                break;
            case R.id.menu_counter_pro:
                this.launchMagicPro();
                break;
            case R.id.menu_settings:
                this.startSettings();
                break;
            case R.id.menu_review:
                this.rateAndReviewClick(null);
                break;
            case R.id.menu_about:
                this.aboutClick();
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    private void startSettings()
    {
        Intent intent = new Intent(this, SettingsActivity.class);
        this.startActivity(intent);
    }

    private void launchMagicPro()
    {
        // Opens the store listing for the given package id through TaskHelper.
        TaskHelper.marketplaceTask(this, "com.jalnotor.magic.counter.pro.android");
    }

    /**
     * Resets every player's life to the starting value read from the life setting, a string
     * converted by Converter.toInt, and sets inGame so taps count again. Win tallies are kept, and
     * all four players are reset even when fewer are shown.
     */
    private void newGame()
    {
        List<Player> listPlayers = DataContainer.INSTANCE.getListPlayers();
        this.inGame = true;
        for (Player player : listPlayers)
            player.lifeCount = Converter.toInt(this.globalPrefs.getString(this.getString(R.string.pref_life_key),
                                                                   this.getString(R.string.pref_life_start_default)));

        // Name labels read "name - wins"; a player named Red with 2 wins shows "Red - 2".
        this.player1Name.setText(listPlayers.get(0).name + " - " + listPlayers.get(0).WinCount);
        this.player2Name.setText(listPlayers.get(1).name + " - " + listPlayers.get(1).WinCount);
        this.player1LifeCounter.setText(String.format(Locale.US, MainActivity.NUMBER_FORMATTER, listPlayers.get(
            0).lifeCount));
        this.player2LifeCounter.setText(String.format(Locale.US, MainActivity.NUMBER_FORMATTER, listPlayers.get(
            1).lifeCount));
        this.player3Name.setText(listPlayers.get(2).name + " - " + listPlayers.get(2).WinCount);
        this.player4Name.setText(listPlayers.get(3).name + " - " + listPlayers.get(3).WinCount);
        this.player3LifeCounter.setText(String.format(Locale.US, MainActivity.NUMBER_FORMATTER, listPlayers.get(
            2).lifeCount));
        this.player4LifeCounter.setText(String.format(Locale.US, MainActivity.NUMBER_FORMATTER, listPlayers.get(
            3).lifeCount));

        // Poison counters are zeroed only while the poison setting is on; otherwise their labels
        // keep their old text.
        boolean prefPoison = globalPrefs.getBoolean("pref_poison", false);
        if (prefPoison)
            this.reinitPoisonCounters();
    }

    /**
     * Clears every win tally, then starts a fresh game so the labels show the zeroed tallies.
     */
    private void eraseScores()
    {
        for (Player player : DataContainer.INSTANCE.getListPlayers())
        {
            player.WinCount = 0;
        }
        this.newGame();
    }

    /**
     * Up handlers play isHappyAnimation on the tapped view and down handlers play shake; the
     * animation plays even when inGame is false and the life does not change.
     */
    public void upPlayer1Click(View v)
    {
        this.changeLifeCounter(0, 1);
        v.startAnimation(this.isHappyAnimation);
    }

    public void downPlayer1Click(View v)
    {
        this.changeLifeCounter(0, -1);
        v.startAnimation(this.shake);
    }

    public void upPlayer2Click(View v)
    {
        this.changeLifeCounter(1, 1);
        v.startAnimation(this.isHappyAnimation);
    }

    public void downPlayer2Click(View v)
    {
        this.changeLifeCounter(1, -1);
        v.startAnimation(this.shake);
    }

    public void upPlayer3Click(View v)
    {
        this.changeLifeCounter(2, 1);
        v.startAnimation(this.isHappyAnimation);
    }

    public void downPlayer3Click(View v)
    {
        this.changeLifeCounter(2, -1);
        v.startAnimation(this.shake);
    }

    public void upPlayer4Click(View v)
    {
        this.changeLifeCounter(3, 1);
        v.startAnimation(this.isHappyAnimation);
    }

    public void downPlayer4Click(View v)
    {
        this.changeLifeCounter(3, -1);
        v.startAnimation(this.shake);
    }

    /**
     * Applies toChange to the player at playerIndex, 0 to 3, and mirrors the result in that
     * player's counter label; does nothing unless a game is running.
     */
    public void changeLifeCounter(int playerIndex, int toChange)
    {
        if (this.inGame)
        {
            this.startImmersiveModeIfNeeded();
            Player player = DataContainer.INSTANCE.getListPlayers().get(playerIndex);
            // Death branch: taken when life is 1 or less, unless it is a gain from exactly 1. Life
            // 1 with -1 goes to 0 here, and life 1 with +1 becomes 2 in the else branch. Life 0
            // with any change lands here again, so a dead player never comes back and the overlay
            // replays. Life 2 with -1 simply becomes 1.
            if (player.lifeCount <= 1 && !(player.lifeCount == 1 && toChange > 0))
            {
                // Life is pinned at 0, so it never goes negative.
                this.getCounterUI(playerIndex).setText("0");
                player.lifeCount = 0;

                // Say that the player is dead!
                this.findViewById(R.id.playerDeathLinear).setVisibility(View.VISIBLE);

                TextView playerDeathLabel = this.findViewById(R.id.playerDeathLabel);
                playerDeathLabel.setText(this.getString(R.string._is_dead, player.name));
                this.findViewById(R.id.playerDeathLinear).startAnimation(this.playerDeathAnimation);
                this.findViewById(R.id.playerDeathImage).startAnimation(this.playerDeathImageAnimation);

                // Only visible players count, so with four players the game goes on until three
                // are at 0.
                if (this.getCurrentCountOfAlivePlayers() == 1)
                {
                    this.inGame = false;
                    String label = "";

                    Player winnerPlayer = null;
                    Player defeatedPlayer = null;
                    // With two players, the winner is whichever of the first two entries still has
                    // life above 0.
                    if (DataContainer.INSTANCE.getCurrentPlayersCount() == 2)
                    {
                        if (DataContainer.INSTANCE.getListPlayers().get(0).lifeCount > 0)
                        {
                            winnerPlayer = DataContainer.INSTANCE.getListPlayers().get(0);
                            defeatedPlayer = DataContainer.INSTANCE.getListPlayers().get(1);
                        }
                        else
                        {
                            winnerPlayer = DataContainer.INSTANCE.getListPlayers().get(1);
                            defeatedPlayer = DataContainer.INSTANCE.getListPlayers().get(0);
                        }
                        winnerPlayer.WinCount++;

                        label = winnerPlayer.name + this.getString(R.string.
                            has_won) + defeatedPlayer.name + this.getString(R.string.on_score) + winnerPlayer.lifeCount + this.getString(R.string.to_zero);
                        // The defeated life was just set to 0, so the difference equals the
                        // winner's remaining life. A winner on 15 gives 15, which passes 12 but
                        // not 20, so endResult_2 is added; a winner on 5 gets endResult_4.
                        int difference = Math.abs(winnerPlayer.lifeCount - defeatedPlayer.lifeCount);
                        if (difference >= 20)
                            label += this.getString(R.string.endResult_1);
                        else if (difference >= 12)
                            label += this.getString(R.string.endResult_2);
                        else if (difference >= 7)
                            label += this.getString(R.string.endResult_3);
                        else
                            label += this.getString(R.string.endResult_4);
                    }
                    else
                    {
                        // Only the visible players are scanned, and exactly one has life above 0
                        // here, so the loop leaves winnerPlayer on that player.
                        for (int i = 0; i < DataContainer.INSTANCE.getCurrentPlayersCount(); i++)
                        {
                            Player aPlayer = DataContainer.INSTANCE.getListPlayers().get(i);
                            if (aPlayer.lifeCount > 0)
                                winnerPlayer = aPlayer;
                        }
                        // If no survivor is found, the label holds only the closing question and
                        // no win is credited.
                        if (winnerPlayer != null)
                        {
                            winnerPlayer.WinCount++;
                            label = winnerPlayer.name + this.getString(R.string.has_won) + this.getString(R.string
                                                                                                              .on_score) + winnerPlayer.lifeCount;
                        }
                    }

                    label += this.getString(R.string.another_game_question);
                    this.askForAnotherGame(label);
                }
            }
            else
            {
                // Normal change with no upper bound on life.
                player.lifeCount += toChange;
                this.getCounterUI(playerIndex).setText(String.format(Locale.US,
                                                                     MainActivity.NUMBER_FORMATTER,
                                                                     player.lifeCount));
            }
        }
    }

    /**
     * Non-cancelable end-of-game dialog. Yes starts a new game and toasts; no only closes it,
     * leaving inGame false, so counters stay frozen until a game is started from the menu or the
     * player-count dialog.
     */
    private void askForAnotherGame(String label)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(label)
               .setCancelable(false)
               .setPositiveButton(R.string.endDialog_yes, new DialogInterface.OnClickListener()
               {
                   public void onClick(DialogInterface dialog, int id)
                   {
                       dialog.cancel();
                       MainActivity.this.newGame();
                       UIHelper.toast(MainActivity.this, MainActivity.this.getString(R.string.start_game_toast));
                   }
               })
               .setNegativeButton(R.string.endDialog_no, new DialogInterface.OnClickListener()
               {
                   public void onClick(DialogInterface dialog, int id)
                   {
                       dialog.cancel();
                   }
               });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Index 0, 1 and 2 map to players one to three; any other value, negative or above 3 included,
     * maps to player four.
     */
    public TextView getCounterUI(int i)
    {
        return i == 0 ? this.player1LifeCounter : (i == 1 ? this.player2LifeCounter : (i == 2 ? this.player3LifeCounter : this.player4LifeCounter));
    }

    /**
     * Each handler passes a fixed list position, so the label of player n always edits list
     * element n-1.
     */
    public void modifyPlayer1Name(View v)
    {
        this.modifyPlayerName(DataContainer.INSTANCE.getListPlayers().get(0));
    }

    public void modifyPlayer2Name(View v)
    {
        this.modifyPlayerName(DataContainer.INSTANCE.getListPlayers().get(1));
    }

    public void modifyPlayer3Name(View v)
    {
        this.modifyPlayerName(DataContainer.INSTANCE.getListPlayers().get(2));
    }

    public void modifyPlayer4Name(View v)
    {
        this.modifyPlayerName(DataContainer.INSTANCE.getListPlayers().get(3));
    }

    /**
     * Shows an edit dialog prefilled with the current name, with the cursor at its end. On confirm
     * the text is trimmed. Empty text keeps the old name and closes the dialog. More than ten
     * characters shows the name_limit toast and returns before setNewName. Ten or fewer saves
     * through setNewName.
     */
    public void modifyPlayerName(final Player player)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout view = new LinearLayout(this);
        final EditText nameEdit = new EditText(this);
        nameEdit.setText(player.name);
        nameEdit.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                              ViewGroup.LayoutParams.WRAP_CONTENT));
        nameEdit.setHint(R.string.player_name);
        nameEdit.requestFocus();
        nameEdit.setSelection(player.name.length());
        view.addView(nameEdit);
        builder.setView(view)
               .setCancelable(true)
               .setTitle(R.string.change_player_name)
               .setPositiveButton(R.string.valid,
                                  new DialogInterface.OnClickListener()
                                  {
                                      public void onClick(DialogInterface dialog, int id)
                                      {
                                          String newName = nameEdit.getText().toString().trim();

                                          if (newName.length() > 0)
                                          {
                                              if (newName.length() > 10)
                                              {
                                                  UIHelper.toast(MainActivity.this,
                                                                 MainActivity.this.getString(R.string.name_limit));
                                                  return;
                                              }

                                              MainActivity.this.setNewName(player, newName);
                                          }
                                          dialog.dismiss();
                                      }
                                  }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Saves every name under "player" plus its one-based position, the same keys onCreate reads;
     * i++ + 1 gives 1 for the first player and then advances i. apply writes the change
     * asynchronously.
     */
    private void savePlayersName()
    {
        SharedPreferences.Editor editor = this.prefs.edit();
        int i = 0;
        String formatter = "player%d";
        for (Player player : DataContainer.INSTANCE.getListPlayers())
            editor.putString(String.format(Locale.US, formatter, i++ + 1), player.name);
        editor.apply();
    }

    /**
     * Sets the name on the given object and copies it to any list entry equal to it. Then it
     * refreshes all four labels with name and win tally, and saves all names so they are restored
     * by the next onCreate.
     */
    public void setNewName(final Player player, String newName)
    {
        player.name = newName;
        for (Player p : DataContainer.INSTANCE.getListPlayers())
            if (p.equals(player))
                p.name = player.name;

        this.player1Name.setText(DataContainer.INSTANCE.getListPlayers().get(0).name +
                                 " - " +
                                 DataContainer.INSTANCE.getListPlayers().get(0).WinCount);
        this.player2Name.setText(DataContainer.INSTANCE.getListPlayers().get(1).name +
                                 " - " +
                                 DataContainer.INSTANCE.getListPlayers().get(1).WinCount);
        this.player3Name.setText(DataContainer.INSTANCE.getListPlayers().get(2).name +
                                 " - " +
                                 DataContainer.INSTANCE.getListPlayers().get(2).WinCount);
        this.player4Name.setText(DataContainer.INSTANCE.getListPlayers().get(3).name +
                                 " - " +
                                 DataContainer.INSTANCE.getListPlayers().get(3).WinCount);

        this.savePlayersName();
    }

    /**
     * Reached from the menu, from changeUIFromPlayersCount with null, and from a layout click; it
     * re-applies immersive mode, starts a game and toasts.
     */
    public void newGameClick(View v)
    {
        this.startImmersiveModeIfNeeded();

        this.newGame();
        UIHelper.toast(this, this.getString(R.string.start_game_toast));
    }

    public void aboutClick()
    {
        Intent intent = new Intent(this, AboutActivity.class);
        this.startActivity(intent);
    }

    /**
     * Opens the rules page in a browser through TaskHelper.
     */
    public void openRulesClick(View v)
    {
        TaskHelper.browserTask(this, "http://www.wizards.com/magic/tcg/resources.aspx?x=magic/rules");
    }

    /**
     * Card search dialog: the entered text is lowercased and placed in both the name term and the
     * text term of a search URL, which opens in a browser. There is only a positive button, and
     * the dialog can be cancelled.
     */
    public void searchCard(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout view = new LinearLayout(this);
        final EditText searchEdit = new EditText(this);
        searchEdit.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                ViewGroup.LayoutParams.WRAP_CONTENT));
        searchEdit.setHint(R.string.sampleCardName);
        view.addView(searchEdit);
        builder.setView(view)
               .setCancelable(true)
               .setTitle(R.string.search_card_complete)
               .setPositiveButton(R.string.search, new DialogInterface.OnClickListener()
               {
                   public void onClick(DialogInterface dialog, int id)
                   {
                       String search = searchEdit.getText().toString().toLowerCase();
                       String url = "http://gatherer.wizards.com/Pages/Search/Default.aspx?name=+[" +
                                    search +
                                    "]||text=+[" +
                                    search +
                                    "]";
                       TaskHelper.browserTask(MainActivity.this, url);
                   }
               });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void rateAndReviewClick(View v)
    {
        TaskHelper.marketplaceTask(this);
    }


    /**
     * List positions are offset by two from the player count: position 0 means two players, so the
     * current count minus 2 preselects the row. Picking the current count does nothing and keeps
     * the dialog open; any other pick applies it and closes.
     */
    private void openPlayersCountDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.change_player_count)
               .setSingleChoiceItems(R.array.players_count_array,
                                     DataContainer.INSTANCE.getCurrentPlayersCount() - 2,
                                     new DialogInterface.OnClickListener()
                                     {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which)
                                         {
                                             if (which + 2 != DataContainer.INSTANCE.getCurrentPlayersCount())
                                             {
                                                 MainActivity.this.changeUIFromPlayersCount(which + 2);
                                                 dialog.dismiss();
                                             }
                                         }
                                     });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Stores the count in DataContainer, then shows or hides the third and fourth player
     * containers; the first two players are always shown. A value outside 2 to 4 changes no
     * visibility. It always ends by starting a new game, so changing the count resets every life.
     */
    private void changeUIFromPlayersCount(int playersCount)
    {
        DataContainer.INSTANCE.setCurrentPlayersCount(playersCount);
        if (playersCount == 2)
        {
            this.findViewById(R.id.player3Container).setVisibility(View.GONE);
            this.findViewById(R.id.player4Container).setVisibility(View.GONE);
        }
        else if (playersCount == 3)
        {
            this.findViewById(R.id.player3Container).setVisibility(View.VISIBLE);
            this.findViewById(R.id.player4Container).setVisibility(View.GONE);
        }
        else if (playersCount == 4)
        {
            this.findViewById(R.id.player3Container).setVisibility(View.VISIBLE);
            this.findViewById(R.id.player4Container).setVisibility(View.VISIBLE);
        }
        this.newGameClick(null);
    }

    /**
     * Counts players with life above 0 among the first getCurrentPlayersCount entries, also
     * bounded by the list size. With count 3 and lives 0, 5, 0, 20, the result is 1 because the
     * fourth entry is not visible.
     */
    private int getCurrentCountOfAlivePlayers()
    {
        int count = 0;
        for (int i = 0; i < DataContainer.INSTANCE.getListPlayers().size() &&
                        i < DataContainer.INSTANCE.getCurrentPlayersCount(); i++)
            if (DataContainer.INSTANCE.getListPlayers().get(i).lifeCount > 0)
                count++;
        return count;
    }

    /**
     * Position 1 passes 21 and position 2 passes 101 as max; position 0, or any other, passes 7.
     */
    private void rollDice()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.roll_dice)
               .setItems(R.array.dice_values,
                         new DialogInterface.OnClickListener()
                         {
                             @Override
                             public void onClick(DialogInterface dialog, int which)
                             {
                                 switch (which)
                                 {
                                     case 1:
                                         MainActivity.this.rollSelectedDice(21);
                                         break;
                                     case 2:
                                         MainActivity.this.rollSelectedDice(101);
                                         break;
                                     default:
                                         MainActivity.this.rollSelectedDice(7);
                                         break;
                                 }
                             }
                         });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The value from rnd.nextInt(1, max) is appended to the result_is text and shown in a toast.
     */
    private void rollSelectedDice(int max)
    {
        int resultDice = this.rnd.nextInt(1, max);
        UIHelper.toast(this, this.getString(R.string.result_is) + resultDice);
    }

    private void flipCoin()
    {
        // A result of 0 selects the face text; any other result selects pile.
        int resultCoin = this.rnd.nextInt(0, 2);
        int stringId = resultCoin == 0 ? R.string.face : R.string.pile;
        UIHelper.toast(this, this.getString(R.string.result_is) + this.getString(stringId));
    }


    /**
     * Applies immersive mode only when isKitkat holds and the full-screen setting is on; that
     * setting counts as on when it was never set. It is re-applied on resume, on each life change
     * and on each new game.
     */
    private void startImmersiveModeIfNeeded()
    {
        if (isKitkat() &&
            this.globalPrefs.getBoolean(this.getString(R.string.pref_fullscreen_key), true))
            this.startImmersiveMode();
    }

    /**
     * Applies one visibility to all four poison rows at once.
     */
    private void initPoisonCounters(int visibility)
    {
        this.findViewById(R.id.player1PoisonLinear).setVisibility(visibility);
        this.findViewById(R.id.player2PoisonLinear).setVisibility(visibility);
        this.findViewById(R.id.player3PoisonLinear).setVisibility(visibility);
        this.findViewById(R.id.player4PoisonLinear).setVisibility(visibility);
    }

    /**
     * Sets all four poison labels back to "0"; newGame calls this only while the poison setting is
     * on.
     */
    private void reinitPoisonCounters()
    {
        ((TextView)this.findViewById(R.id.player1PoisonCounter)).setText("0");
        ((TextView)this.findViewById(R.id.player2PoisonCounter)).setText("0");
        ((TextView)this.findViewById(R.id.player3PoisonCounter)).setText("0");
        ((TextView)this.findViewById(R.id.player4PoisonCounter)).setText("0");
    }

    /**
     * v is the tapped poison row, and its current count prefills the dialog. On confirm, the
     * edited text is converted with Converter.toInt, and only a value of 0 or more is written to
     * that row's label; a negative value is dropped without notice.
     */
    public void poisonClick(final View v)
    {
        // show dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_poison, null);
        int count = this.getPoisonCountersFromView(v);
        ((EditText)dialogView.findViewById(R.id.poisonEdit)).setText(String.format(Locale.US, NUMBER_FORMATTER, count));

        builder.setTitle(R.string.pref_poison_counters)
                .setCancelable(true);
        builder.setView(dialogView)
                .setPositiveButton(R.string.valid,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                int count = Converter.toInt(
                                        ((EditText) dialogView.findViewById(R.id.poisonEdit)).getText().toString());

                                if (count >= 0)
                                {
                                    MainActivity.this.updatePoisonCounters(v, count);
                                }
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Writes count into the label that matches v; a view that is not a poison row maps to null,
     * and nothing is written.
     */
    protected void updatePoisonCounters(View v, int count)
    {
        TextView poisonLabel = this.getPoisonLabelFromView(v);
        if (poisonLabel != null)
        {
            poisonLabel.setText(String.format(Locale.US, NUMBER_FORMATTER, count));
        }
    }

    /**
     * Maps a poison row to its counter label id and converts that label's text. An unknown view
     * leaves textViewId at -1, which fails the > 0 test, so 0 is returned.
     */
    private int getPoisonCountersFromView(View v)
    {
        int textViewId = -1;

        if (v.getId() == R.id.player1PoisonLinear)
            textViewId = R.id.player1PoisonCounter;
        else if (v.getId() == R.id.player2PoisonLinear)
            textViewId = R.id.player2PoisonCounter;
        else if (v.getId() == R.id.player3PoisonLinear)
            textViewId = R.id.player3PoisonCounter;
        else if (v.getId() == R.id.player4PoisonLinear)
            textViewId = R.id.player4PoisonCounter;

        return textViewId > 0 ? Converter.toInt(((TextView)this.findViewById(textViewId)).getText().toString()) : 0;
    }

    /**
     * Same mapping as getPoisonCountersFromView, but returns the label view itself, or null for
     * any other view.
     */
    private TextView getPoisonLabelFromView(View v)
    {
        return v.getId() == R.id.player1PoisonLinear ?
                this.findViewById(R.id.player1PoisonCounter) : v.getId() == R.id.player2PoisonLinear ?
                this.findViewById(R.id.player2PoisonCounter) : v.getId() == R.id.player3PoisonLinear ?
                this.findViewById(R.id.player3PoisonCounter) : v.getId() == R.id.player4PoisonLinear ?
                this.findViewById(R.id.player4PoisonCounter) : null;
    }
}
