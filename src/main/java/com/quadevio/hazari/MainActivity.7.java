package com.quadevio.hazari;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
{
    int GAME_STATE;
    int DOWN_CARD_LEFT_RIGHT_GAP,DOWN_CARD_GAP,UPPER_CARD_LEFT_RIGHT_GAP,UPPER_CARD_GAP,LEFT_AND_RIGHT_CARD_GAP,LEFT_AND_RIGHT_CARD_UP_GAP;
    int LEFT_CARD_X,LEFT_CARD_Y,TOP_CARD_X,TOP_CARD_Y,RIGHT_CARD_X,RIGHT_CARD_Y;
    private com.facebook.ads.InterstitialAd fanInterstitialAd ;

    /**
     * Lays out one seat's cards. 1 is the user's hand along the bottom edge; 0, 2 and 3 send the
     * left, right and top hands, shrunk and faded, to their seat points. threadGap is the base
     * animation time in ms.
     */
    void rearrangeCardPosition(int position, int threadGap)
    {
        if (position==1)
        {
                if(showUserCardRound)
                {
                    final int CARD_GAP = DOWN_CARD_GAP;
                    final int LEFT_AND_RIGHT_CARD_GAP = DOWN_CARD_LEFT_RIGHT_GAP;
                    // Shifts the hand right by half the width of the empty slots. For example, 10
                    // cards with an 88 px gap move 3*88/2 = 132 px.
                    int totalWidth=(CARD_GAP)*(13-downCards.size());
                    int cardLeftX = (totalWidth/2);
                    // Centres a shorter hand among the 13 fan slots. For any hand of 0 to 13 cards
                    // the slot stays within 0..12, and getExtraYOfIndex and getAngleOfIndex are
                    // looked up by that slot.
                    int startingIndex = (13-downCards.size())/2;
                    int fixGap = 0;
                    // A non-zero threadGap gets 240 ms added; zero places the cards at once.
                    if(threadGap>0) fixGap = 240;
                    for (int i=0; i<downCards.size(); i++)
                    {
                        Card card = downCards.get(i);
                        card.setScaleX(1);
                        card.setScaleY(1);
                        int card_numb = i+startingIndex;
                        // Ten- and four-card hands skip the middle slot 6 so the fan stays
                        // symmetric. Ten cards with startingIndex 1 take slots 1-5 and 7-11. Four
                        // cards with startingIndex 4 take slots 4, 5, 7 and 8.
                        if(downCards.size()==10 && i>4) card_numb++;
                        else if(downCards.size()==4 && i>1) card_numb++;
                        float extraY = getExtraYOfIndex(card_numb);
                        float angle = getAngleOfIndex(card_numb);
                        if (card.VISIBLE_STATE==1)
                            card.changeVisibleState();
                        card.bringToFront();
                        card.animate().translationX(cardLeftX+LEFT_AND_RIGHT_CARD_GAP + CARD_GAP * i).translationY(GAME_SCREEN_HEIGHT -CARD_HEIGHT+extraY).rotation(angle).setDuration(threadGap+fixGap);
                    }
                }
                else
                {
                    int totalWidth=(DOWN_CARD_GAP)*(13-downCards.size());
                    int cardLeftX = (totalWidth/2);
                    int fixGap = 0;
                    if(threadGap>0) fixGap = 240;
                    for (int i=0; i<downCards.size(); i++)
                    {
                        Card card = downCards.get(i);
                        card.setScaleX(1);
                        card.setScaleY(1);
                        if (card.VISIBLE_STATE==1)
                            card.changeVisibleState();
                        card.bringToFront();
                        card.animate().translationX(cardLeftX+DOWN_CARD_LEFT_RIGHT_GAP + DOWN_CARD_GAP * i).translationY(GAME_SCREEN_HEIGHT -CARD_HEIGHT+(USER_CARD_HIDDEN_PART)*fdensity).setDuration(threadGap+fixGap);
                    }
                }
        }
        else if (position == 3)
        {
                int fixGap = threadGap;
                for (int i = 0; i < topCards.size(); i++)
                {
                    Card card = topCards.get(i);
                    // Opponent cards are switched out of VISIBLE_STATE 0, while the user's cards
                    // are switched out of state 1.
                    if (card.VISIBLE_STATE==0)
                        card.changeVisibleState();
                    // Each opponent card lasts 20 ms longer than the one before, so they reach the
                    // seat one after another. For example, threadGap 100 gives 120, 140 and 160
                    // ms. When threadGap is 0 all durations stay 0.
                    if(threadGap>0) fixGap += 20;
                    card.animate().scaleX(SMALL_SCALE).scaleY(SMALL_SCALE).translationX(TOP_CARD_X).translationY(TOP_CARD_Y).alpha(0).setDuration(fixGap);
                }
        }
        else if (position == 0)
        {
                int fixGap = threadGap;
                for (int i = 0; i < leftCards.size(); i++)
                {
                    Card card = leftCards.get(i);
                    if (card.VISIBLE_STATE==0)
                        card.changeVisibleState();
                    if(threadGap>0) fixGap += 20;
                    card.animate().scaleX(SMALL_SCALE).scaleY(SMALL_SCALE).translationX(LEFT_CARD_X).translationY(LEFT_CARD_Y).alpha(0).setDuration(fixGap);
                }
        }
        else if (position == 2)
        {
                int fixGap = threadGap;
                for (int i = 0; i < rightCards.size(); i++)
                {
                    Card card = rightCards.get(i);
                    if (card.VISIBLE_STATE==0)
                        card.changeVisibleState();
                    if(threadGap>0) fixGap += 20;
                    card.animate().scaleX(SMALL_SCALE).scaleY(SMALL_SCALE).translationX(RIGHT_CARD_X).translationY(RIGHT_CARD_Y).alpha(0).setDuration(fixGap);
                }
        }

    }

    /**
     * Builds the 52 cards once, stacked invisible at the table centre and raised by half of
     * TABLE_UP_VALUE dp.
     */
    void initAllCards()
    {
        for(int i=1; i<=52; i++)
        {
            // The last five cards of each block of 13 (i 9-13, 22-26, 35-39, 48-52) get
            // groupNumber 10, and all others get 5.
            int groupNumber=10;
            if(i>13 || i<9)
                if(i>26 || i<22)
                    if(i>39 || i<35)
                        if(i>52 || i<48)
                            groupNumber=5;

            // Gives a rank index 0..12 within each block of 13. For example, i 14 gives 0 and i 26
            // gives 12.
            int number = (i-1)%13;

            Card card = new Card(this);

            // The pivot sits at the bottom centre so rotation fans the card about its lower edge.
            card.setPivotX(CARD_WIDTH/2);
            card.setPivotY(CARD_HEIGHT);
            card.setValues(i,groupNumber,number,1,53);
            gameView.addView(card);
            card.setX(GAME_SCREEN_WIDTH/2-CARD_WIDTH/2);
            card.setY(GAME_SCREEN_HEIGHT/2-CARD_HEIGHT/2-(TABLE_UP_VALUE)*fdensity/2f);
            AllCards.add(card);
            card.setVisibility(View.INVISIBLE);
        }
        // AllCardsFef gets the same Card objects in the same order, not copies.
        for (int i = 0; i<AllCards.size(); i++)
        {
            Card card = AllCards.get(i);
            AllCardsFef.add(card);
        }

    }

    void initializeVariable() {

        if(isTablet(this))
        {
            CARD_WIDTH=(int)(93*fdensity);
            CARD_HEIGHT=(int)(125*fdensity);
        }
        else
        {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.c1);
            CARD_WIDTH = bitmap.getWidth();
            CARD_HEIGHT = bitmap.getHeight();
        }
        getNewUIReference();
        initGameValue();
        // These seat points use CARD_WIDTH and CARD_HEIGHT, so the card size must be set above
        // first.
        LEFT_CARD_X = (int)(75*fdensity-CARD_WIDTH/2);
        LEFT_CARD_Y = (int)(GAME_SCREEN_HEIGHT/2-CARD_HEIGHT/2-45*fdensity);
        RIGHT_CARD_X = (int)(GAME_SCREEN_WIDTH-40*fdensity-CARD_WIDTH);
        RIGHT_CARD_Y = (int)(GAME_SCREEN_HEIGHT/2-CARD_HEIGHT/2-45*fdensity);
        TOP_CARD_X = GAME_SCREEN_WIDTH/2-CARD_WIDTH/2;
        TOP_CARD_Y = (int)(35*fdensity-CARD_HEIGHT/2);
        DOWN_CARD_LEFT_RIGHT_GAP=GAME_SCREEN_WIDTH/9;

        Log.d("Gamedebug", "GAME_SCREEN_WIDTH:"+GAME_SCREEN_WIDTH);

        // Screens wider than 640 dp keep the hand in a centred 600 dp band. At density 2 and 1600
        // px width this gives (1600-1200)/2 = 200 px margins. Narrower screens use 20 dp.
        if(GAME_SCREEN_WIDTH>640*fdensity)
        {
            DOWN_CARD_LEFT_RIGHT_GAP=(GAME_SCREEN_WIDTH-(int)(600*fdensity))/2;
        }
        else
        {
            DOWN_CARD_LEFT_RIGHT_GAP=(int)(20*fdensity);
        }
        // Thirteen cards fit exactly: the first sits at the margin and the last card's right edge
        // at the width minus the margin. For example, (1600-140-400)/12 = 88 px with 140 px cards.
        DOWN_CARD_GAP=(GAME_SCREEN_WIDTH-CARD_WIDTH-2*DOWN_CARD_LEFT_RIGHT_GAP)/12;

        // Compares against full card widths rather than the overlap gap, so it is true only when
        // 13 cards fit side by side without overlapping.
        if(GAME_SCREEN_WIDTH>((CARD_WIDTH)*13+2*DOWN_CARD_LEFT_RIGHT_GAP))
        {
            //Landscape Mode
            UPPER_CARD_LEFT_RIGHT_GAP=CARD_WIDTH;
            UPPER_CARD_LEFT_RIGHT_GAP=(GAME_SCREEN_WIDTH-CARD_WIDTH*13)/2;
            LEFT_AND_RIGHT_CARD_UP_GAP=GAME_SCREEN_WIDTH/9;
            LEFT_AND_RIGHT_CARD_GAP=(GAME_SCREEN_WIDTH-CARD_WIDTH-2*DOWN_CARD_LEFT_RIGHT_GAP)/12;
        }
        else
        {
            UPPER_CARD_LEFT_RIGHT_GAP=GAME_SCREEN_WIDTH/9;
            UPPER_CARD_GAP=(GAME_SCREEN_WIDTH-CARD_WIDTH-2*UPPER_CARD_LEFT_RIGHT_GAP)/12;
            LEFT_AND_RIGHT_CARD_UP_GAP=CARD_HEIGHT/3;
            LEFT_AND_RIGHT_CARD_GAP=(GAME_SCREEN_HEIGHT-CARD_HEIGHT-CARD_WIDTH/2-2*LEFT_AND_RIGHT_CARD_UP_GAP)/12;
        }

        int MIDDLE_X = GAME_SCREEN_WIDTH/2;
        int MIDDLE_Y = GAME_SCREEN_HEIGHT/2;

        // With the banner on and a view wider than 580 dp, the top player's image, name and card
        // point move right so that half the width reaches 400 dp. At density 2 and 1400 px width
        // they shift 100 px, and TOP_CARD_X shifts 110 px.
        if(mainViewSize.x/fdensity>580 && isOfflineBannerOn)
        {
            if(GAME_SCREEN_WIDTH/2 < 400*fdensity)
            {
                float shift = 400*fdensity-GAME_SCREEN_WIDTH/2;
                findViewById(R.id.topPlayerImage).setTranslationX(shift);
                findViewById(R.id.topPlayerName).setTranslationX(shift+75*fdensity);
                shift = shift + 5*fdensity;
                TOP_CARD_X += (int) shift;
            }
        }

    }
    @Override
    protected void onDestroy()
    {
        // The interstitial is destroyed and dropped before the activity itself.
        if (this.fanInterstitialAd != null)
        {
            this.fanInterstitialAd.destroy();
            this.fanInterstitialAd = null;
        }
        super.onDestroy();
        // Pending runnables are removed so none of them run on a destroyed activity.
        if(addDisplayHandler!=null) addDisplayHandler.removeCallbacksAndMessages(null);
        System.out.println("Debug1000 onDestroy");
        isGameClosed=true;
        globalHandler1.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Runs on every stop, so values are saved whenever the activity leaves the screen, not
        // only on exit.
        saveValuesToSharedPreferences();
        System.out.println("Debug1000 onStop");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    //play sound
    public void playSound(int resid) {
        // Sound is skipped entirely when isSoundOn is false.
        if(isSoundOn)
        {
            SoundPlayer.playSound(this, resid);
        }

    }

    float previousTouchX,previousTouchY;

    float touchedCardTdx,touchedCardTdy;
    Card touchedUserCard;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tapping while in state 9 moves the gained cards. State switches to 10 first so further
        // taps do nothing, and queued callbacks are cleared so only this move is pending.
        if(GAME_STATE==9 && !isAutoCardTakingOn && event.getAction() == MotionEvent.ACTION_UP)
        {
            GAME_STATE=10;
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    moveGainedCardToPlayer();
                }
            }, CARD_PLAYING_TIME_GAP);
        }

        if(GAME_STATE==2)
        {

            if(showUserCardRound)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    for (int i=0; i<downCards.size(); i++)
                    {
                        // Every card but the last is hit only on its visible strip, DOWN_CARD_GAP
                        // wide, while the last card is hit across its whole width. The loop does
                        // not break, so when two hits overlap the later card wins.
                        int overlapingGap=CARD_WIDTH-(DOWN_CARD_GAP);
                        if(i==downCards.size()-1) overlapingGap=0;
                        int touchX = (int)getExtraTouchX(i);
                        // Only touches within the bottom CARD_HEIGHT band start a drag.
                        if(y>=GAME_SCREEN_HEIGHT-CARD_HEIGHT)
                        {
                            Card card = downCards.get(i);
                            if(x>card.getX()+touchX && x<card.getX()+touchX+CARD_WIDTH-overlapingGap)
                            {
                                touchedUserCard=card;
                                // Keeps the offset from the finger to the card so the card does
                                // not jump to the touch point.
                                touchedCardTdx = touchedUserCard.getTranslationX()-x;
                                touchedCardTdy = touchedUserCard.getTranslationY()-y;
                            }
                        }

                    }
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    float x = event.getX();
                    float y = event.getY();
                    if(touchedUserCard!=null)
                    {
                        touchedUserCard.bringToFront();
                        touchedUserCard.setTranslationX(x+touchedCardTdx);
                        touchedUserCard.setTranslationY(y+touchedCardTdy);
                        updateUserTouchedCardIndex(touchedUserCard);
                    }

                }
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(touchedUserCard!=null)
                    {
                        touchedUserCard = null;
                        rearrangeUserCardAfterReorder();
                    }
                }
            }
            else
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    for (int i=0; i<downCards.size(); i++)
                    {
                        int overlapingGap=CARD_WIDTH-DOWN_CARD_GAP;
                        if(i==downCards.size()-1) overlapingGap=0;
                        if(y>=GAME_SCREEN_HEIGHT-CARD_HEIGHT)
                        {
                            Card card = downCards.get(i);
                            if(x>card.getX() && x<card.getX()+CARD_WIDTH-overlapingGap)
                            {
                                touchedUserCard=card;
                                touchedUserCard.bringToFront();
                                // Lifts the touched card by the hidden part so it shows in full
                                // while being dragged.
                                touchedUserCard.setTranslationY(touchedUserCard.getY()-(USER_CARD_HIDDEN_PART)*fdensity);
                                touchedCardTdx = touchedUserCard.getTranslationX()-x;
                                touchedCardTdy = touchedUserCard.getTranslationY()-y;
                                previousTouchX=x;
                                previousTouchY=y;
                            }
                        }

                    }
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    float x = event.getX();
                    float y = event.getY();
                    if(touchedUserCard!=null)
                    {
                        // Moves under 2 dp on both axes are ignored, which limits reorder checks
                        // during small jitters.
                        if(Math.max(Math.abs(previousTouchX-x), Math.abs(previousTouchY-y))>=fdensity*2)
                        {
                            previousTouchX=x;
                            previousTouchY=y;
                            touchedUserCard.setTranslationX(x+touchedCardTdx);
                            touchedUserCard.setTranslationY(y+touchedCardTdy);
                            updateUserTouchedCardIndex(touchedUserCard);
                        }
                    }

                }
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(touchedUserCard!=null)
                    {
                        touchedUserCard = null;
                        rearrangeUserCardAfterReorder();
                    }
                }
            }
        }
        // Always returns true, so the activity consumes every touch.
        return true;
    }

    /**
     * Finds the slot under the dragged card's x and moves the card there in downCards. Slot 0
     * takes anything left of its midpoint, slot 12 anything right of its left edge, and other
     * slots their left half. If nothing matches, the index stays unchanged.
     */
    void updateUserTouchedCardIndex(Card card)
    {
        int currentIndex=downCards.indexOf(card);
        int index = currentIndex;
        int cardXGap = DOWN_CARD_GAP;
        for(int i=0;i<downCards.size();i++)
        {
            float cardX = DOWN_CARD_LEFT_RIGHT_GAP+cardXGap*i+getExtraTouchX(i);
            if (i==0)
            {

                if(card.getX()<cardX+cardXGap/2)
                {
                    index=0;
                    break;
                }
            }
            else if(i==12)
            {

                if (card.getX()>cardX)
                {
                    index=12;
                    break;
                }
            }
            else
            {
                if (card.getX()>cardX && card.getX()<cardX+cardXGap/2)
                {
                    index=i;
                    break;
                }
            }
        }
        // A manual reorder drops the sort mode and the auto-sort flag, clears the undo history and
        // fades the undo button.
        if(index>=0 && index<=12 && index!=currentIndex)
        {
            downCards.remove(card);
            downCards.add(index,card);
            current_sort_type = 0;
            isCardAutoShorted=false;
            if(undoCards.size()!=0)
            {
                undoCards.clear();
                undoBtn.animate().alpha(0).setDuration(500);
            }
            rearrangeUserCardDuringReorder(card);
        }
    }

    void rearrangeUserCardDuringReorder(Card draggedCard)
    {
        if(draggedCard==null) return;
        if(showUserCardRound)
        {
            for (int i=0; i<downCards.size(); i++)
            {
                float extraY = getExtraYOfIndex(i);
                float angle = getAngleOfIndex(i);
                Card card = downCards.get(i);
                // Cards are matched by imageValue. The dragged card only rotates and stays under
                // the finger while the others slide aside.
                if (card.imageValue==draggedCard.imageValue)
                {
                    card.setRotation(angle);
                }
                else
                {
                    card.animate().translationX(DOWN_CARD_LEFT_RIGHT_GAP+DOWN_CARD_GAP * i).translationY(GAME_SCREEN_HEIGHT -CARD_HEIGHT+extraY).setDuration(300);
                    card.animate().translationX(DOWN_CARD_LEFT_RIGHT_GAP+DOWN_CARD_GAP * i).translationY(GAME_SCREEN_HEIGHT -CARD_HEIGHT+extraY).rotation(angle).setDuration(500);

                }
            }

        }
        else
        {
            for (int i=0; i<downCards.size(); i++)
            {
                Card card = downCards.get(i);
                if (card.imageValue!=draggedCard.imageValue)
                    card.animate().translationX(DOWN_CARD_LEFT_RIGHT_GAP+DOWN_CARD_GAP * i).translationY(GAME_SCREEN_HEIGHT -CARD_HEIGHT+(USER_CARD_HIDDEN_PART)*fdensity).setDuration(200);
            }
        }

    }
    void rearrangeUserCardAfterReorder()
    {
        final int CARD_GAP = DOWN_CARD_GAP;
        final int LEFT_AND_RIGHT_CARD_GAP = DOWN_CARD_LEFT_RIGHT_GAP;
        if(showUserCardRound)
        {
            int totalWidth=(CARD_GAP)*(13-downCards.size());
            int cardLeftX = (totalWidth/2);
            for (int i=0; i<downCards.size(); i++)
            {
                Card card = downCards.get(i);
                // Calling bringToFront in list order makes each card draw over the one to its
                // left.
                card.bringToFront();
                float extraY = getExtraYOfIndex(i);
                float angle = getAngleOfIndex(i);
                card.animate().translationX(cardLeftX+LEFT_AND_RIGHT_CARD_GAP + CARD_GAP * i).translationY(GAME_SCREEN_HEIGHT -CARD_HEIGHT+extraY).rotation(angle).setDuration(500);
            }
        }
        else
        {

            int totalWidth=(CARD_GAP)*(13-downCards.size());
            int cardLeftX = (totalWidth/2);

            for (int i=0; i<downCards.size(); i++)
            {
                Card card = downCards.get(i);
                card.bringToFront();
                card.animate().translationX(cardLeftX+LEFT_AND_RIGHT_CARD_GAP + CARD_GAP * i).translationY(GAME_SCREEN_HEIGHT -CARD_HEIGHT+(USER_CARD_HIDDEN_PART)*fdensity).setDuration(300);
            }
        }
    }
    /**
     * Slots drop lower the farther they are from the middle slot 6: 2.25 dp per step, plus the
     * per-slot table value, plus 10 dp. For example, slot 0 gives 13.5 + extraYValues[0] + 10 dp.
     * index must be a valid position in extraYValues.
     */
    float getExtraYOfIndex(int index)
    {
        float extraY=0;
        if(index<6) extraY=(6-index)*2.25f;
        else if(index>6) extraY=(index-6)*2.25f;

        return extraY*fdensity+extraYValues[index]*fdensity+10*fdensity;
    }
    float getExtraTouchX(int i)
    {
        return extraTouchedXValues[i]*fdensity;
    }
    /**
     * Per-slot offsets are symmetric: 17 dp at both ends and near 0 in the middle. Any index
     * outside 0..12 gives 0.
     */
    float getExtraTouchY(int i)
    {
        if(i==0) return 17*fdensity;
        else if(i==1) return 10*fdensity;
        else if(i==2) return 5*fdensity;
        else if(i==3) return 2*fdensity;
        else if(i==4) return 0*fdensity;
        else if(i==5) return -1*fdensity;
        else if(i==6) return 0;
        else if(i==7) return -1*fdensity;
        else if(i==8) return 0;
        else if(i==9) return 2*fdensity;
        else if(i==10) return 5*fdensity;
        else if(i==11) return 10*fdensity;
        else if(i==12) return 17*fdensity;
        return 0;
    }
    /**
     * Orders two groups by value, then card2.sortValue, then card3.sortValue. A positive result
     * means cardGroup1 ranks higher, and 0 is returned when all three tie. card1 is never
     * compared.
     */
    int compare2Set(CardGroup cardGroup1,CardGroup cardGroup2)
    {

        if (cardGroup1.value>cardGroup2.value)
        {
            return 1;
        }
        else if(cardGroup1.value<cardGroup2.value)
        {
            return -1;
        }
        else
        {
            if (cardGroup1.card2.sortValue>cardGroup2.card2.sortValue)
            {
                return 1;
            }
            else if (cardGroup1.card2.sortValue<cardGroup2.card2.sortValue)
            {
                return -1;
            }
            else
            {
                if (cardGroup1.card3.sortValue>cardGroup2.card3.sortValue)
                {
                    return 1;
                }
                else if (cardGroup1.card3.sortValue<cardGroup2.card3.sortValue)
                {
                    return -1;
                }
            }
        }
        return 0;
    }

    private ArrayList<Card> AllCards;
    private ArrayList<Card> AllCardsFef;
    private ArrayList<Card> topCards;
    private ArrayList<Card> downCards;
    private ArrayList<Card> leftCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> undoCards;
    boolean isOfflineBannerOn = true;

    boolean isGameClosed;

	boolean showUserCardRound;

	boolean isSoundOn;
    boolean isAutoCardTakingOn;
    int current_sort_type;
    boolean isCardAutoShorted;
    Handler globalHandler1;

    RelativeLayout gameView;
    Point mainViewSize;
    int CARD_HEIGHT,CARD_WIDTH;
    int CARD_PLAYING_TIME_GAP;
    int USER_CARD_HIDDEN_PART,TABLE_UP_VALUE,GAME_SCREEN_WIDTH,GAME_SCREEN_HEIGHT;
    float SMALL_SCALE,fdensity;
    int[] extraTouchedXValues,extraYValues;
    ImageButton undoBtn;
    Handler addDisplayHandler;
}
