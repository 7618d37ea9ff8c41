package com.quadevio.hazari;

import androidx.appcompat.app.AppCompatActivity;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;
import java.util.Random;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {
    private ArrayList<Card> AllCards;

    private ArrayList<Card> leftCards;
    private ArrayList<Card> downCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> topCards;
    private ArrayList<Card> middleCards;
    Player leftPlayer;
    Player downPlayer;
    Player rightPlayer;
    Player topPlayer;


    boolean isGameClosed;
    int gameLevel;
    int noOfEasyWin, noOfMediumWin, noOfHardWin, noOfAdvancedWin;
    int noOfEasyLose, noOfMediumLose, noOfHardLose, noOfAdvancedLose;
    int GAME_LENGTH;

    /*
* This function is used to control game level
*/
    void controlGameLevel() {

        // Chooses at most one exchange of hands between seats, based on the four finalScores, the
        // stored win and loss counts for the current level, and a spread threshold. Only the card
        // list fields are exchanged; no Player field is changed here.
        int i, count, less, all_more;

        less = 0;
        all_more = 0;
        count = 0;
        //count the players whose score is below the user's score
        if (downPlayer.finalScore > leftPlayer.finalScore) {
            less = 1;
        }
        if (downPlayer.finalScore > rightPlayer.finalScore) {
            less++;
        }
        if (downPlayer.finalScore > topPlayer.finalScore) {
            less++;
        }
        //find count of players exceeding 1/2 size of game length
        if (downPlayer.finalScore >= GAME_LENGTH / 2) {
            count = 1;
        }
        if (leftPlayer.finalScore >= GAME_LENGTH / 2) {
            count++;
        }
        if (topPlayer.finalScore >= GAME_LENGTH / 2) {
            count++;
        }
        if (rightPlayer.finalScore >= GAME_LENGTH / 2) {
            count++;
        }

        //check whether if at least one player exceeds 66% of GAME_LENGTH
        if ((downPlayer.finalScore >= GAME_LENGTH * 0.66f) || (leftPlayer.finalScore >= GAME_LENGTH * 0.66f) || (topPlayer.finalScore >= GAME_LENGTH * 0.66f) || (rightPlayer.finalScore >= GAME_LENGTH * 0.66f)) {
            all_more = 1;
        } else {
            all_more = 2;
        }
        //find minimum score
        int min = leftPlayer.finalScore;
        if (min > downPlayer.finalScore) {
            min = downPlayer.finalScore;
        }
        if (min > rightPlayer.finalScore) {
            min = rightPlayer.finalScore;
        }
        if (min > topPlayer.finalScore) {
            min = topPlayer.finalScore;
        }
        //find maximum score
        int max = leftPlayer.finalScore;
        if (max < downPlayer.finalScore) {
            max = downPlayer.finalScore;
        }
        if (max < rightPlayer.finalScore) {
            max = rightPlayer.finalScore;
        }
        if (max < topPlayer.finalScore) {
            max = topPlayer.finalScore;
        }

        //set threshold
        int threshold = 200;

        // Levels 0 to 3 are handled; any other gameLevel keeps the threshold at 200, and the
        // second switch then makes no swap at all.
        switch (gameLevel) {
            case 0:
                if (count == 0) {
                    threshold = 220;
                    if (less == 3) {
                        threshold = 270;
                    }
                } else if (all_more == 2) {
                    threshold = 320;
                    if (less == 3) {
                        threshold = 370;
                    }
                } else if (all_more == 1) {
                    threshold = 370;
                    if (less == 3) {
                        threshold = 440;
                    }
                }
                break;
            case 1:
                if (count == 0) {
                    threshold = 220;
                    if (less == 3) {
                        threshold = 270;
                    }
                } else if (all_more == 2) {
                    threshold = 270;
                    if (less == 3) {
                        threshold = 370;
                    }
                } else if (all_more == 1) {
                    threshold = 320;
                    if (less == 3) {
                        threshold = 420;
                    }
                }
                break;
            case 2:
                if (count == 0) {
                    threshold = 220;
                    if (less == 3) {
                        threshold = 270;
                    }
                } else if (all_more == 2) {
                    threshold = 320;
                    if (less == 3) {
                        threshold = 370;
                    }
                } else if (all_more == 1) {
                    threshold = 420;
                    if (less == 3) {
                        threshold = 490;
                    }
                }
                break;
            case 3:
                if (count == 0) {
                    threshold = 220;
                    if (less == 3) {
                        threshold = 270;
                    }
                } else if (all_more == 2) {
                    threshold = 320;
                } else if (all_more == 1) {
                    threshold = 370;
                    if (less == 3) {
                        threshold = 490;
                    }
                }
                break;
            default:
                break;
        }
        //set threshold according to game length
        if (GAME_LENGTH <= 500) {
            threshold = (int) (threshold * 0.5);
        } else if (GAME_LENGTH <= 750) {
            threshold = (int) (threshold * 0.8);
        } else if (GAME_LENGTH == 1250) {
            threshold = (int) (threshold * 1.1);
        } else if (GAME_LENGTH == 1500) {
            threshold = (int) (threshold * 1.2);
        }
        switch (gameLevel) {
            //easy level
            case 0:
                if (downPlayer.firstSetType == 0) {
                    //have some chance to win
                    if (noOfEasyWin <= noOfEasyLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_random();
                    }

                } else if (less == 0) { // user's score is not above any other player's
                    // The user gets the best hand while wins are at most twice the losses, e.g. 4
                    // wins and 2 losses still qualify. With no games played, 0 <= 0 also
                    // qualifies.
                    if (noOfEasyWin <= noOfEasyLose * 2) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (less == 1) {// user's score is above only one player's
                    if (noOfEasyWin <= noOfEasyLose * 2) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (less == 3) {// user's score is above every other player's
                    if (max - min >= threshold) {
                        swap_low_score_and_high_Point();
                    }
                } else {
                    // max - min is the spread between the top and bottom finalScore among all four
                    // players, including the user.
                    if (max - min >= threshold) {//check is diff between min and max is exceeding threshold
                        swap_low_score_and_high_Point();
                    } else if (noOfEasyWin <= noOfEasyLose * 2) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_random();
                    }
                }
                break;
            case 1://medium level
                if (downPlayer.firstSetType == 0) {
                    //have some chance to win
                    if (noOfMediumWin <= noOfMediumLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_random();
                    }
                } else if (less == 0) { // user's score is not above any other player's
                    if (noOfMediumWin <= noOfMediumLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (less == 1) {// user's score is above only one player's
                    if (noOfMediumWin <= noOfMediumLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (less == 3) {// user's score is above every other player's
                    if (max - min >= threshold) {
                        swap_low_score_and_high_Point();
                    }
                } else {
                    if (max - min >= threshold) {//check is diff between min and max is exceeding threshold
                        swap_low_score_and_high_Point();
                    }
                    if (noOfMediumWin <= noOfMediumLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_random();
                    }
                }
                break;


            case 2:
                //hard level

                if (downPlayer.finalScore == 0) {//user has no score yet
                    // This needs losses at least twice the wins, e.g. 1 win and 2 losses
                    // qualifies, as does 0 wins and 0 losses.
                    if (noOfHardWin * 2 <= noOfHardLose) {//to have some chance to win at least
                        swap_user_and_best_point();
                    } else if (noOfHardWin <= noOfHardLose) {
                        swap_user_and_random();
                    } else {
                        if (max - min >= threshold) {
                            swap_low_score_and_high_Point();
                        }
                    }

                } else {

                    if ((less == 0) && (max - min >= 400)) {
                        swap_user_and_best_point();
                    } else {
                        // The left side requires at least 4 recorded games before the loss ratio
                        // is used. When less is 3, neither branch below makes a swap.
                        if (noOfHardWin + noOfHardLose > 3 && noOfHardWin * 2 <= noOfHardLose) {
                            if (less == 0) {
                                swap_user_and_best_point();
                            } else if (less < 3) {
                                swap_user_and_random();
                            }
                        } else {
                            if (max - min >= threshold) {
                                swap_low_score_and_high_Point();
                            }
                        }
                    }
                }
                break;

            case 3://very hard level
                if (downPlayer.finalScore == 0) {//user has no score yet
                    // This is strict, unlike level 2, so 1 win and 2 losses does not qualify here,
                    // while 0 wins and 1 loss does.
                    if ((noOfAdvancedWin * 2 < noOfAdvancedLose)) {
                        swap_user_and_best_point();
                    } else if (noOfAdvancedWin <= noOfAdvancedLose) {
                        swap_user_and_random();
                    } else {
                        if (max - min >= threshold) {
                            swap_low_score_and_high_Point();
                        }
                    }
                } else {
                    if ((less == 0) && (max - min >= 350)) {
                        swap_user_and_best_point();
                    } else {
                        // This needs at least 5 games and losses at least three times the wins,
                        // e.g. 1 win and 4 losses qualifies.
                        if ((noOfAdvancedWin + noOfAdvancedLose > 4) && (noOfAdvancedWin * 3 <= noOfAdvancedLose)) {
                            if (less == 0) {
                                swap_user_and_best_point();
                            } else if (less < 3) {
                                swap_user_and_random();
                            }
                        } else {
                            if (max - min >= threshold) {
                                swap_low_score_and_high_Point();
                            }
                        }
                    }
                }
                break;
        }
    }

    /*
 * This is used for swap user cards with the highest scoring user when that user's group value is higher
 * */
    void swap_user_and_best_score() {
        // Finds the top finalScore among the opponents, checking left, then right, then top, so
        // ties go to the earlier seat. If the user alone has the top score, nothing matches. Hands
        // are swapped only if the user's first3GroupSetValue is strictly lower.
        ArrayList<Card> t;

        int u = downPlayer.first3GroupSetValue;
        int l = leftPlayer.first3GroupSetValue;
        int t1 = topPlayer.first3GroupSetValue;
        int r = rightPlayer.first3GroupSetValue;

        if ((leftPlayer.finalScore >= downPlayer.finalScore) && (leftPlayer.finalScore >= rightPlayer.finalScore) && (leftPlayer.finalScore >= topPlayer.finalScore)) {
            if (u < l) {
                t = downCards;
                downCards = leftCards;
                leftCards = t;
            }
        } else if ((rightPlayer.finalScore >= downPlayer.finalScore) && (rightPlayer.finalScore >= leftPlayer.finalScore) && (rightPlayer.finalScore >= topPlayer.finalScore)) {
            if (u < r) {

                t = downCards;
                downCards = rightCards;
                rightCards = t;
            }
        } else if ((topPlayer.finalScore >= downPlayer.finalScore) && (topPlayer.finalScore >= leftPlayer.finalScore) && (topPlayer.finalScore >= rightPlayer.finalScore)) {
            if (u < t1) {
                t = downCards;
                downCards = topCards;
                topCards = t;
            }
        }


    }
/*
* This is used for swap user cards with the user having the highest group value
* */

    void swap_user_and_best_point() {
        ArrayList<Card> t;

        int u = downPlayer.first3GroupSetValue;
        int l = leftPlayer.first3GroupSetValue;
        int t1 = topPlayer.first3GroupSetValue;
        int r = rightPlayer.first3GroupSetValue;
        System.out.println("DebugNEW: cardGroupSetValue:" + u + " " + l + " " + t1 + " " + r);
        // On a tie, an opponent's hand is still taken, because of >=. Ties between opponents go to
        // left, then right, then top. If the user's value is strictly highest, no branch matches
        // and the hands stay as they are.
        if ((l >= u) && (l >= r) && (l >= t1)) {
            t = downCards;
            downCards = leftCards;
            leftCards = t;
        } else if ((r >= u) && (r >= l) && (r >= t1)) {
            t = downCards;
            downCards = rightCards;
            rightCards = t;
        } else if ((t1 >= u) && (t1 >= l) && (t1 >= r)) {
            t = downCards;
            downCards = topCards;
            topCards = t;
        }


    }
    /*
* This is used for swap users with any other users
* */

    void swap_user_and_random() {
        ArrayList<Card> t;
        Random random = new Random();
        // Picks left, right or top with equal chance. The swap happens only when that seat's value
        // is strictly above the user's, so a call can leave every hand unchanged.
        int choice = random.nextInt(3);
        int u = downPlayer.first3GroupSetValue;
        int l = leftPlayer.first3GroupSetValue;
        int t1 = topPlayer.first3GroupSetValue;
        int r = rightPlayer.first3GroupSetValue;

        if (choice == 0) {
            if (u < l) {
                t = downCards;
                downCards = leftCards;
                leftCards = t;
            }
        } else if (choice == 1) {
            if (u < r) {
                t = downCards;
                downCards = rightCards;
                rightCards = t;
            }
        } else if (choice == 2) {
            if (u < t1) {
                t = downCards;
                downCards = topCards;
                topCards = t;
            }
        }


    }
    /*
* This is used for swap card with low scorer with high group value
* */
    void swap_low_score_and_high_Point() {

        ArrayList<Card> t;
        int u, l, r, t1;
        // Level 0 compares first3GroupSetValue; every other level compares cardGroupSetValue.
        if (gameLevel == 0) {
            u = downPlayer.first3GroupSetValue;
            l = leftPlayer.first3GroupSetValue;
            t1 = topPlayer.first3GroupSetValue;
            r = rightPlayer.first3GroupSetValue;
        } else {
            u = downPlayer.cardGroupSetValue;
            l = leftPlayer.cardGroupSetValue;
            t1 = topPlayer.cardGroupSetValue;
            r = rightPlayer.cardGroupSetValue;
        }

        // The lowest finalScore is looked for in the order down, right, left, top, so a tie for
        // lowest goes to the first seat in that order. That seat takes the hand with the highest
        // value; if it already holds the highest, it keeps it.
        if (((downPlayer.finalScore <= leftPlayer.finalScore) && (downPlayer.finalScore <= rightPlayer.finalScore) && (downPlayer.finalScore <= topPlayer.finalScore))) {

            // Ties in value go to the first seat checked in each branch.
            if ((l >= u) && (l >= r) && (l >= t1)) {
                t = leftCards;
                leftCards = downCards;
                downCards = t;

            } else if ((r >= l) && (r >= u) && (r >= t1)) {
                t = rightCards;
                rightCards = downCards;
                downCards = t;
            } else if ((t1 >= l) && (t1 >= u) && (t1 >= r)) {
                t = topCards;
                topCards = downCards;
                downCards = t;
            }
        } else if ((rightPlayer.finalScore <= leftPlayer.finalScore) && (rightPlayer.finalScore <= downPlayer.finalScore) && (rightPlayer.finalScore <= topPlayer.finalScore)) {
            if ((l >= u) && (l >= r) && (l >= t1)) {
                t = leftCards;
                leftCards = rightCards;
                rightCards = t;
            } else if ((t1 >= l) && (t1 >= u) && (t1 >= r)) {
                t = topCards;
                topCards = rightCards;
                rightCards = t;
            } else if ((u >= l) && (u >= r) && (u >= t1)) {
                t = downCards;
                downCards = rightCards;
                rightCards = t;
            }
        } else if ((leftPlayer.finalScore <= downPlayer.finalScore) && (leftPlayer.finalScore <= rightPlayer.finalScore) && (leftPlayer.finalScore <= topPlayer.finalScore)) {
            if ((r >= l) && (r >= u) && (r >= t1)) {
                t = rightCards;
                rightCards = leftCards;
                leftCards = t;
            } else if ((t1 >= l) && (t1 >= u) && (t1 >= r)) {
                t = topCards;
                topCards = leftCards;
                leftCards = t;
            } else if ((u >= l) && (u >= r) && (u >= t1)) {
                t = downCards;
                downCards = leftCards;
                leftCards = t;

            }
        } else if ((topPlayer.finalScore <= leftPlayer.finalScore) && (topPlayer.finalScore <= downPlayer.finalScore) && (topPlayer.finalScore <= rightPlayer.finalScore)) {
            if ((l >= u) && (l >= r) && (l >= t1)) {
                t = leftCards;
                leftCards = topCards;
                topCards = t;
            } else if ((r >= l) && (r >= u) && (r >= t1)) {
                t = rightCards;
                rightCards = topCards;
                topCards = t;
            } else if ((u >= l) && (u >= r) && (u >= t1)) {
                t = downCards;
                downCards = topCards;
                topCards = t;

            }
        }
    }

    /*
 * This is used for distribute card to down,left,up and right
 * */
    void distributeCards() {
        // A closed game leaves every hand and AllCards as they are.
        if (isGameClosed) return;
        leftCards.clear();
        downCards.clear();
        rightCards.clear();
        topCards.clear();
        // The middle pile is emptied, but no cards are dealt to it.
        middleCards.clear();
        // This deals 13 rounds of one card to each seat, taken from the end of AllCards in the
        // order right, top, left, down. A full 52-card list gives 13 cards to each hand and ends
        // empty.
        for (int i = 0; i < 13; i++) {
            // Only full rounds of four are dealt. If fewer than four cards remain, they stay in
            // AllCards and that round deals nothing, so the hands can end up shorter than 13.
            // Dealt cards are removed from AllCards, so it must be refilled before the next deal.
            if (AllCards.size() >= 4) {
                rightCards.add(AllCards.remove(AllCards.size() - 1));
                topCards.add(AllCards.remove(AllCards.size() - 1));
                leftCards.add(AllCards.remove(AllCards.size() - 1));
                downCards.add(AllCards.remove(AllCards.size() - 1));
            }
        }
    }

}
