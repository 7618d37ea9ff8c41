package com.quadevio.hazari;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds the four seats' hands and rebalances them by swapping whole hands based on scores and
 * per-level win/lose counts.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Each seat's hand. The swap methods exchange these references, so a hand moves seats while
     * the Player objects and their scores stay put.
     */
    private ArrayList<Card> leftCards;
    private ArrayList<Card> downCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> topCards;
    private ArrayList<Card> middleCards;

    /**
     * Matched exactly against 750, 1250 and 1500 to scale swapDiffer, and halved with integer
     * division for the position check.
     */
    int gameLength;

    private ArrayList<Card> AllCards;
    /**
     * 0 easy, 1 medium, 2 hard, 3 advanced, matching the counters read at each level. Any other
     * value sets swapDiffer to 200 and makes no swap.
     */
    int gameLevel;

    Player leftPlayer, downPlayer, rightPlayer, topPlayer;

    /**
     * The remainder mod 4 picks the seat dealt first.
     */
    int roundNo;

    /**
     * Read as userProtectingNo (wins) and userKillingNo (losses) for the level in play.
     */
    int noOfEasyWin,noOfMediumWin,noOfHardWin,noOfAdvancedWin;
    int noOfEasyLose,noOfMediumLose,noOfHardLose,noOfAdvancedLose;

    /**
     * Decides which hand swap, if any, the down player gets, from gameLevel, the standings and
     * that level's win/lose counters. Only card-list fields change; scores are never touched.
     */
    void controlGameLevel(){
        // Counts opponents the down player strictly beats, 0 to 3. Ties do not count, so 3 means a
        // strict lead over everyone. The value 2 has no branch of its own below and falls into the
        // final else of each level.
        int userWinningNo = 0;
        if(downPlayer.finalScore > leftPlayer.finalScore)userWinningNo++;
        if(downPlayer.finalScore > rightPlayer.finalScore)userWinningNo++;
        if(downPlayer.finalScore > topPlayer.finalScore)userWinningNo++;

        // Ends as 0 while nobody has half of gameLength, 2 once someone has half but all are under
        // 66%, and 1 once anyone reaches 66%. With gameLength 1000 the cut points are 500 and 660.
        int userPosition = 0; //middle

        if(downPlayer.finalScore >= gameLength/2 || leftPlayer.finalScore >= gameLength / 2
                || topPlayer.finalScore >= gameLength / 2 ||rightPlayer.finalScore >= gameLength / 2){
            //someone has reached half of the game length
            if(downPlayer.finalScore < (gameLength * 0.66F) && leftPlayer.finalScore < (gameLength * 0.66F)
                    && topPlayer.finalScore < (gameLength * 0.66F) && rightPlayer.finalScore < (gameLength * 0.66F)){
                userPosition = 2;
            }else{
                userPosition = 1;
            }
        }

        // Min and max feed only the gap checks: against swapDiffer, and against the fixed 400 and
        // 350 at levels 2 and 3, which gameLength does not scale.
        int minPoint = leftPlayer.finalScore;
        if(minPoint > downPlayer.finalScore)minPoint = downPlayer.finalScore;
        if(minPoint > rightPlayer.finalScore)minPoint = rightPlayer.finalScore;
        if(minPoint > topPlayer.finalScore)minPoint = topPlayer.finalScore;

        int maxPoint = leftPlayer.finalScore;
        if(maxPoint < downPlayer.finalScore)maxPoint = downPlayer.finalScore;
        if(maxPoint < rightPlayer.finalScore)maxPoint = rightPlayer.finalScore;
        if(maxPoint < topPlayer.finalScore)maxPoint = topPlayer.finalScore;

        // swapDiffer is the minimum gap between the highest and lowest finalScore before
        // swap_low_score_and_high_Point is called. It stays 220 where a branch sets nothing
        // (middle position without a clean sweep), and is 200 for a gameLevel outside 0 to 3.
        int swapDiffer = 220;
        if(gameLevel == 0){//easy
            if(userPosition == 0){//middle

                if(userWinningNo == 3){
                    swapDiffer = 270;
                }

            }else if(userPosition == 2){

                if(userWinningNo == 3){
                    swapDiffer = 370;
                }else{
                    swapDiffer = 320;
                }

            }else if(userPosition == 1){
                if(userWinningNo == 3){
                    swapDiffer = 440;
                }else{
                    swapDiffer = 370;
                }
            }

        }else if(gameLevel == 1){
            if(userPosition == 0){//middle

                if(userWinningNo == 3){
                    swapDiffer = 270;
                }

            }else if(userPosition == 2){

                if(userWinningNo == 3){
                    swapDiffer = 370;
                }else{
                    swapDiffer = 270;
                }

            }else if(userPosition == 1){
                if(userWinningNo == 3){
                    swapDiffer = 420;
                }else{
                    swapDiffer = 320;
                }
            }

        }else if(gameLevel == 2){
            if(userPosition == 0){//middle

                if(userWinningNo == 3){
                    swapDiffer = 270;
                }

            }else if(userPosition == 2){

                if(userWinningNo == 3){
                    swapDiffer = 370;
                }else{
                    swapDiffer = 320;
                }

            }else if(userPosition == 1){
                if(userWinningNo == 3){
                    swapDiffer = 490;
                }else{
                    swapDiffer = 420;
                }
            }

        }else if(gameLevel == 3){
            if(userPosition == 0){//middle

                if(userWinningNo == 3){
                    swapDiffer = 270;
                }

            }else if(userPosition == 2){

                swapDiffer = 320;

            }else if(userPosition == 1){
                if(userWinningNo == 3){
                    swapDiffer = 490;
                }else{
                    swapDiffer = 370;
                }
            }

        }else{
            swapDiffer = 200;
        }

        //scale the threshold by the game length
        if(gameLength == 750){
            // The cast truncates toward zero, so 370 becomes 296 here. Lengths other than 750,
            // 1250 and 1500 keep the table value unscaled.
            swapDiffer = (int)(swapDiffer * 0.8);
        }else if(gameLength == 1250){
            swapDiffer = (int)(swapDiffer *1.1);
        }else if(gameLength == 1500){
            swapDiffer = (int)(swapDiffer *1.2);
        }

        if(gameLevel == 0) {
            if(downPlayer.firstSetType == 0){

                //now total win need to check
                int userProtectingNo = noOfEasyWin;
                int userKillingNo = noOfEasyLose;

                // With firstSetType 0 the wins are weighed one to one against losses, and the
                // other path swaps with a random seat rather than the leader. With no games
                // recorded, 0 <= 0 protects.
                if(userProtectingNo <= userKillingNo){
                    //swap user with best scorer to protect him of losing
                    swap_user_and_best_point();
                }else{

                    //go for destroying other player
                    swap_user_and_random();
                }

            }else{
                if(userWinningNo == 0){
                    //normal
                    int userProtectingNo = noOfEasyWin;
                    int userKillingNo = noOfEasyLose;

                    // Protects until wins exceed twice the losses: 4 wins and 2 losses protects, 5
                    // wins and 2 losses swaps with the leader.
                    if(userProtectingNo <= (userKillingNo*2)){
                        //swap user with best scorer to protect him of losing
                        swap_user_and_best_point();
                    }else{
                        //go for destroying other player
                        swap_user_and_best_score();
                    }

                }else if(userWinningNo == 1){
                    //normal
                    //check now
                    int userProtectingNo = noOfEasyWin;
                    int userKillingNo = noOfEasyLose;

                    if(userProtectingNo <= (userKillingNo*2)){
                        //swap user with best scorer to protect him of losing
                        swap_user_and_best_point();
                    }else{
                        //go for destroying other player
                        swap_user_and_best_score();
                    }

                }else if(userWinningNo == 3){

                    //if score difference is high
                    //then swap low score with high score
                    if(maxPoint-minPoint >= swapDiffer) swap_low_score_and_high_Point();


                }else{
                    //check if score difference is high
                    //then swap low score with high score
                    //else swap user card by the win/lose record
                    if(maxPoint-minPoint >= swapDiffer) swap_low_score_and_high_Point();
                    else{


                    //now total win need to check
                    int userProtectingNo = noOfEasyWin;
                    int userKillingNo = noOfEasyLose;

                    if(userProtectingNo <= (userKillingNo*2)){
                        //swap user with best scorer to protect him of losing
                        swap_user_and_best_point();
                    }else{
                        //go for destroying other player

                        swap_user_and_random();
                    }

                    }
                }

            }

        }else if(gameLevel == 1){
            if(downPlayer.firstSetType == 0){

                //now total win need to check
                int userProtectingNo = noOfMediumWin;
                int userKillingNo = noOfMediumLose;

                if(userProtectingNo <= userKillingNo){
                    //swap user with best scorer to protect him of losing
                    swap_user_and_best_point();
                }else{
                    //go for destroying other player

                    swap_user_and_random();
                }

            }else{
                if(userWinningNo == 0){
                    //normal

                    //now check if destroying other player or protecting user should be
                    //applied

                    //check now
                    int userProtectingNo = noOfMediumWin;
                    int userKillingNo = noOfMediumLose;

                    if(userProtectingNo <= userKillingNo){
                        //swap user with best scorer to protect him of losing
                        swap_user_and_best_point();
                    }else{
                        //go for destroying other player
                        swap_user_and_best_score();
                    }


                }else if(userWinningNo == 1) {
                    //normal

                    //check now
                    int userProtectingNo = noOfMediumWin;
                    int userKillingNo = noOfMediumLose;

                    if(userProtectingNo <= userKillingNo){
                        //swap user with best scorer to protect him of losing
                        swap_user_and_best_point();
                    }else{
                        //go for destroying other player
                        swap_user_and_best_score();
                    }

                }else if(userWinningNo == 3){

                    //further destroying option
                    //threshold
                    if(maxPoint-minPoint >= swapDiffer) swap_low_score_and_high_Point();

                }else{

                    //threshold
                    if(maxPoint-minPoint >= swapDiffer) swap_low_score_and_high_Point();

                    //now check if destroying other player or protecting user should be
                    //applied

                    //check now
                    int userProtectingNo = noOfMediumWin;
                    // This runs even when the threshold swap just above already ran, so two
                    // exchanges can happen in one call. The second still reads first3GroupSetValue
                    // from the Player objects, which the swaps leave with their seats.
                    int userKillingNo = noOfMediumLose;

                    if(userProtectingNo <= userKillingNo){
                        //swap user with best scorer to protect him of losing
                        swap_user_and_best_point();
                    }else{
                        //go for destroying other player
                        swap_user_and_random();
                    }
                }

            }
        }else if(gameLevel == 2){

            // A down score of exactly 0 takes this path whatever userWinningNo is.
            if(downPlayer.finalScore == 0){

                //destroying mindset
                //protection will be incorporated depending on how many player was destroyed by him


                int userProtectingNo = noOfHardWin;
                int userKillingNo = noOfHardLose;

                // Protection needs losses at least double the wins, e.g. 2 wins and 4 losses. With
                // no record, 0 <= 0 also protects.
                if((userProtectingNo * 2) <= userKillingNo){
                    //protect
                    swap_user_and_best_point();
                }else{

                    //destroying
                    if(userProtectingNo <= userKillingNo){
                        //destroy with swap
                        swap_user_and_random();
                    }else{
                        //check if score difference is high
                        //then swap low score with high score
                        if(maxPoint-minPoint >= swapDiffer) swap_low_score_and_high_Point();
                    }

                }


            }else if((userWinningNo == 0) && (maxPoint-minPoint >= 400)){

                //protect
                swap_user_and_best_point();

            }else{
                //protection will be incorporated depending on how many player was destroyed by him

                int userProtectingNo = noOfHardWin;
                int userKillingNo = noOfHardLose;

                // Protects only after more than 3 recorded games and with losses at least twice
                // the wins, e.g. 1 win and 3 losses. With userWinningNo 3 nothing is swapped on
                // this path.
                if(userProtectingNo+userKillingNo > 3 && (userProtectingNo * 2) <= userKillingNo){
                    //protect
                    if(userWinningNo == 0){
                        swap_user_and_best_point();
                    }else{

                        if(userWinningNo <3){
                            swap_user_and_random();
                        }
                    }
                }else{

                        //check if score difference is high
                        //then swap low score with high score
                        if(maxPoint-minPoint >= swapDiffer) swap_low_score_and_high_Point();

                }

            }



        }else if(gameLevel == 3){

            if(downPlayer.finalScore == 0){

                //protection will be incorporated depending on how many player was destroyed by him
                int userProtectingNo = noOfAdvancedWin;
                int userKillingNo = noOfAdvancedLose;

                // Strict < here, so with no record (0 wins, 0 losses) this is skipped and the next
                // check, 0 <= 0, picks a random swap.
                if((userProtectingNo * 2) < userKillingNo){

                    //highly Protect
                    swap_user_and_best_point();

                }else if(userProtectingNo <= userKillingNo){

                    swap_user_and_random();

                }else{

                    //further KILLING
                    //threshold
                    if(maxPoint-minPoint >= swapDiffer) swap_low_score_and_high_Point();

                }

            }else if((userWinningNo == 0) && (maxPoint-minPoint >= 350)){

                //protect
                swap_user_and_best_point();

            }else{
                //protection will be incorporated depending on how many player was destroyed by him
                int userProtectingNo = noOfAdvancedWin;
                int userKillingNo = noOfAdvancedLose;

                // Stricter than level 2: more than 4 games and losses at least three times the
                // wins, e.g. 1 win and 4 losses.
                if(userProtectingNo + userKillingNo > 4 && (userProtectingNo * 3) <= userKillingNo){

                    //protect
                    if(userWinningNo == 0){
                        swap_user_and_best_point();
                    }else{

                        if(userWinningNo <3){
                            swap_user_and_random();
                        }
                    }
                }else{

                    //check if score difference is high
                    //then swap low score with high score
                    if(maxPoint-minPoint >= swapDiffer)swap_low_score_and_high_Point();

                }

            }

        }

    }

    /**
     * Gives the down seat the score leader's hand, but only when that hand's first3GroupSetValue
     * is higher. Ties for the lead resolve left, then right, then top. If the down player leads
     * alone, no branch matches and nothing changes.
     */
    void swap_user_and_best_score(){

        int userCardGroupValue = downPlayer.first3GroupSetValue;
        int leftCardGroupValue = leftPlayer.first3GroupSetValue;
        int upCardGroupValue = topPlayer.first3GroupSetValue;
        int lastCardGroupValue = rightPlayer.first3GroupSetValue;

        if(leftPlayer.finalScore >= downPlayer.finalScore && leftPlayer.finalScore >= rightPlayer.finalScore
                && leftPlayer.finalScore >= topPlayer.finalScore){
            if(userCardGroupValue < leftCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = leftCards; leftCards = tempCards;
            }
        }else if(rightPlayer.finalScore >= downPlayer.finalScore && rightPlayer.finalScore >= leftPlayer.finalScore
                && rightPlayer.finalScore >= topPlayer.finalScore){
            if(userCardGroupValue < lastCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = rightCards; rightCards = tempCards;
            }
        }else if(topPlayer.finalScore >= downPlayer.finalScore && topPlayer.finalScore >= leftPlayer.finalScore
                && topPlayer.finalScore >= rightPlayer.finalScore){
            if(userCardGroupValue < upCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = topCards; topCards = tempCards;
            }
        }
    }

    /**
     * Gives the down seat the hand with the highest first3GroupSetValue. Ties resolve left, right,
     * top, and a tie with the user's own value still swaps. Only when the user's value is strictly
     * highest does nothing change.
     */
    void swap_user_and_best_point(){
        int userCardGroupValue = downPlayer.first3GroupSetValue;
        int leftCardGroupValue = leftPlayer.first3GroupSetValue;
        int upCardGroupValue = topPlayer.first3GroupSetValue;
        int lastCardGroupValue = rightPlayer.first3GroupSetValue;

        System.out.println("DebugNEW: cardGroupSetValue:"+userCardGroupValue +" "+ leftCardGroupValue + " " + upCardGroupValue + " "  + lastCardGroupValue);

        if(leftCardGroupValue >= userCardGroupValue && leftCardGroupValue  >= lastCardGroupValue
                && leftCardGroupValue  >= upCardGroupValue){
            ArrayList<Card> tempCards = downCards;
            downCards = leftCards; leftCards = tempCards;
        }else if(lastCardGroupValue >= userCardGroupValue && lastCardGroupValue  >= leftCardGroupValue
                && lastCardGroupValue  >= upCardGroupValue){
            ArrayList<Card> tempCards = downCards;
            downCards = rightCards; rightCards = tempCards;
        }else if(upCardGroupValue >= userCardGroupValue && upCardGroupValue  >= leftCardGroupValue
                && upCardGroupValue  >= lastCardGroupValue){
            ArrayList<Card> tempCards = downCards;
            downCards = topCards; topCards = tempCards;
        }
    }

    void swap_user_and_random(){
        // nextInt(3) yields 0, 1 or 2, so each opponent is equally likely. If the chosen hand is
        // not higher than the user's, the call does nothing, even when another opponent's hand is
        // higher.
        int randomIndex = new Random().nextInt(3);


        int userCardGroupValue = downPlayer.first3GroupSetValue;
        int leftCardGroupValue = leftPlayer.first3GroupSetValue;
        int upCardGroupValue = topPlayer.first3GroupSetValue;
        int lastCardGroupValue = rightPlayer.first3GroupSetValue;

        if(randomIndex == 0){
            //left
            if(userCardGroupValue < leftCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = leftCards; leftCards = tempCards;
            }
        }else if(randomIndex == 1){
            //right
            if(userCardGroupValue < lastCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = rightCards; rightCards = tempCards;
            }
        }else if(randomIndex == 2){
            //top
            if(userCardGroupValue < upCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = topCards; topCards = tempCards;
            }
        }
    }

    /**
     * Gives the seat with the lowest finalScore the highest-valued hand. Easy level ranks hands by
     * first3GroupSetValue, other levels by cardGroupSetValue. Ties for lowest score resolve down,
     * right, left, top. When the lowest seat already holds the strictly highest value, no branch
     * matches and nothing changes.
     */
    void swap_low_score_and_high_Point(){
        int userCardGroupValue = 0;
        int leftCardGroupValue = 0;
        int upCardGroupValue = 0;
        int lastCardGroupValue = 0;

        if(gameLevel == 0){
            userCardGroupValue = downPlayer.first3GroupSetValue;
            leftCardGroupValue = leftPlayer.first3GroupSetValue;
            upCardGroupValue = topPlayer.first3GroupSetValue;
            lastCardGroupValue = rightPlayer.first3GroupSetValue;
        }else{
            userCardGroupValue = downPlayer.cardGroupSetValue;
            leftCardGroupValue = leftPlayer.cardGroupSetValue;
            upCardGroupValue = topPlayer.cardGroupSetValue;
            lastCardGroupValue = rightPlayer.cardGroupSetValue;
        }

        if(downPlayer.finalScore <= leftPlayer.finalScore && downPlayer.finalScore <= rightPlayer.finalScore
                && downPlayer.finalScore <= topPlayer.finalScore){
            //user have min score

            if(leftCardGroupValue >= userCardGroupValue && leftCardGroupValue  >= lastCardGroupValue
                    && leftCardGroupValue  >= upCardGroupValue){
                ArrayList<Card> tempCards = leftCards;
                leftCards = downCards; downCards = tempCards;
            }else if(lastCardGroupValue >= leftCardGroupValue && lastCardGroupValue >= userCardGroupValue
                    && lastCardGroupValue >= upCardGroupValue){
                ArrayList<Card> tempCards = rightCards;
                rightCards = downCards; downCards = tempCards;
            }else if(upCardGroupValue >= leftCardGroupValue && upCardGroupValue >= userCardGroupValue
                    && upCardGroupValue  >= lastCardGroupValue){
                ArrayList<Card> tempCards = topCards;
                topCards = downCards; downCards = tempCards;
            }

        }else if(rightPlayer.finalScore <= leftPlayer.finalScore && rightPlayer.finalScore <= downPlayer.finalScore
                && rightPlayer.finalScore <= topPlayer.finalScore){
            //rightPlayer has min score


            if(leftCardGroupValue >= userCardGroupValue && leftCardGroupValue  >= lastCardGroupValue
                    && leftCardGroupValue  >= upCardGroupValue){
                ArrayList<Card> tempCards = leftCards;
                leftCards = rightCards; rightCards = tempCards;
            }else if(upCardGroupValue >= leftCardGroupValue && upCardGroupValue >= userCardGroupValue
                    && upCardGroupValue >= lastCardGroupValue){
                ArrayList<Card> tempCards = topCards;
                topCards = rightCards; rightCards = tempCards;
            }else if(userCardGroupValue >= leftCardGroupValue && userCardGroupValue >= lastCardGroupValue
                    && userCardGroupValue >= upCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = rightCards; rightCards = tempCards;
            }


        }else if(leftPlayer.finalScore <= downPlayer.finalScore && leftPlayer.finalScore <= rightPlayer.finalScore
                && leftPlayer.finalScore <= topPlayer.finalScore){
            //left have min score


            if(lastCardGroupValue >= leftCardGroupValue && lastCardGroupValue >= userCardGroupValue
                    && lastCardGroupValue >= upCardGroupValue){
                ArrayList<Card> tempCards = rightCards;
                rightCards = leftCards; leftCards = tempCards;
            }else if(upCardGroupValue >= leftCardGroupValue && upCardGroupValue >= userCardGroupValue
                    && upCardGroupValue >= lastCardGroupValue){
                ArrayList<Card> tempCards = topCards;
                topCards = leftCards; leftCards = tempCards;
            }else if(userCardGroupValue >= leftCardGroupValue && userCardGroupValue >= lastCardGroupValue
                    && userCardGroupValue >= upCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = leftCards; leftCards = tempCards;
            }


        }else if(topPlayer.finalScore <= leftPlayer.finalScore && topPlayer.finalScore <= downPlayer.finalScore
                && topPlayer.finalScore <= rightPlayer.finalScore){
            //top have min score


            if(leftCardGroupValue >= userCardGroupValue && leftCardGroupValue  >= lastCardGroupValue
                    && leftCardGroupValue  >= upCardGroupValue){
                ArrayList<Card> tempCards = leftCards;
                leftCards = topCards; topCards = tempCards;
            }else if(lastCardGroupValue >= leftCardGroupValue && lastCardGroupValue >= userCardGroupValue
                    && lastCardGroupValue >= upCardGroupValue){
                ArrayList<Card> tempCards = rightCards;
                rightCards = topCards; topCards = tempCards;
            }else if(userCardGroupValue >= leftCardGroupValue && userCardGroupValue >= lastCardGroupValue
                    && userCardGroupValue >= upCardGroupValue){
                ArrayList<Card> tempCards = downCards;
                downCards = topCards; topCards = tempCards;
            }


        }
    }

    /**
     * Deals 13 rounds of one card per seat from the end of AllCards, so 52 cards leave AllCards
     * when it holds that many. middleCards is cleared but not dealt here.
     */
    void distributeCards(){
        leftCards.clear();
        downCards.clear();
        rightCards.clear();
        topCards.clear();
        middleCards.clear();

        for(int i = 0; i < 13; i++){

            // Skipping rather than dealing a partial round keeps all four hands the same size when
            // fewer than 4 cards remain.
            if(AllCards.size() < 4)continue;

            // The seat dealt first rotates with roundNo: 0 left, 1 down, 2 right, 3 top, each
            // round then following the order left, down, right, top. A negative roundNo gives a
            // negative remainder and lands in the final branch unless it is divisible by 4.
            if(roundNo%4 == 0){
                //divide now
                leftCards.add(AllCards.remove(AllCards.size()-1));
                downCards.add(AllCards.remove(AllCards.size()-1));
                rightCards.add(AllCards.remove(AllCards.size()-1));
                topCards.add(AllCards.remove(AllCards.size()-1));
            }else if(roundNo%4 == 1){
                //divide now
                downCards.add(AllCards.remove(AllCards.size()-1));
                rightCards.add(AllCards.remove(AllCards.size()-1));
                topCards.add(AllCards.remove(AllCards.size()-1));
                leftCards.add(AllCards.remove(AllCards.size()-1));
            }else if(roundNo%4 == 2){
                //divide now
                rightCards.add(AllCards.remove(AllCards.size()-1));
                topCards.add(AllCards.remove(AllCards.size()-1));
                leftCards.add(AllCards.remove(AllCards.size()-1));
                downCards.add(AllCards.remove(AllCards.size()-1));
            }else{
                //divide now
                topCards.add(AllCards.remove(AllCards.size()-1));
                leftCards.add(AllCards.remove(AllCards.size()-1));
                downCards.add(AllCards.remove(AllCards.size()-1));
                rightCards.add(AllCards.remove(AllCards.size()-1));
            }
        }

    }
}
