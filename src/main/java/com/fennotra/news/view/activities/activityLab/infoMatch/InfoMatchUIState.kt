/*
 * The three states an info match task can be in: started, incorrect or correct.
 */
package com.fennotra.news.view.activities.activityLab.infoMatch

enum class InfoMatchUIState { TASK_STARTED, TASK_INCORRECT, TASK_CORRECT }
