/*
 * Lists the five answer states; CharModel.Letter stores one per letter.
 */
package com.fennotra.news.model.activityLabActivities.spelling

enum class AnswerState {
    INIT,
    CORRECT_GREEN,
    CORRECT_WHITE,
    INCORRECT_ORANGE,
    INCORRECT_RED
}
