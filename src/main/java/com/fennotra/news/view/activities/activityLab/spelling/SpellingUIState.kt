/*
 * The states of the spelling screen, from a started keyword to all keywords solved.
 */
package com.fennotra.news.view.activities.activityLab.spelling

enum class SpellingUIState { TASK_STARTED, TASK_CORRECT, TASK_INCORRECT_ORANGE, TASK_INCORRECT_RED, SEE_ANSWER, TASK_SOLVED }
