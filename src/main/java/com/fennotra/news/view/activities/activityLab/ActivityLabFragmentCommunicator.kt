/*
 * Hosts the activity-lab flow as a parent fragment. It owns one child container and swaps the
 * start, instruction, task, review and success screens into it, while child fragments call back
 * through the FragmentCommunicator methods. The activity-scoped ActivityLabViewModel is reset and
 * given the resource helper when the view is created. startActivityLab refreshes that helper, then
 * picks instructions or the task from the view model's hint setting. Finishing and progress
 * reporting go to the host activity, which must be an ActivityHandler or the cast throws.
 */
package com.fennotra.news.view.activities.activityLab

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars
import com.fennotra.news.view.activities.ActivityHandler
import com.fennotra.news.view.activities.VoxyActivityFragment
import com.fennotra.news.view.activities.activityLab.infoMatch.InfoMatchMainFragment
import com.fennotra.news.view.activities.activityLab.meaningMatch.MeaningMatchMainFragment
import com.fennotra.news.view.activities.activityLab.pictureHunt.PictureHuntActivityFirstStepFragment
import com.fennotra.news.view.activities.activityLab.pictureHunt.PictureHuntActivityReviewFragment
import com.fennotra.news.view.activities.activityLab.pictureHunt.PictureHuntActivitySecondStepFragment
import com.fennotra.news.view.activities.activityLab.pictureHunt.PictureHuntStep
import com.fennotra.news.view.activities.activityLab.pronunciation.PronunciationMainFragment
import com.fennotra.news.view.activities.activityLab.readingQuiz.ReadingQuizMainFragment
import com.fennotra.news.view.activities.activityLab.spelling.SpellingMainFragment
import com.fennotra.news.view.activities.activityLab.writing.WritingMainFragment

class ActivityLabFragmentCommunicator : VoxyActivityFragment(), FragmentCommunicator {

  companion object {
    const val tag = "al_fragment_communicator"
    const val ACTIVITY_TYPE = "ACTIVITY_TYPE"

    fun newInstance(resId: String?) = ActivityLabFragmentCommunicator().apply {
      arguments = Bundle().apply {
        putString("resId", resId)
      }
    }
  }

  /**
   * Activity-scoped, so the reset and resourceHelper set here are visible to child fragments that
   * request ActivityLabViewModel from the same activity.
   */
  private val viewModel: ActivityLabViewModel by activityViewModels()

  override fun getFragmentName() = "Picture Hunt"

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Runs on every view creation, including recreation with saved state, so view-model progress
    // starts over each time.
    viewModel.reset()
    getProgressBar()?.visibility = View.GONE
    this.getResourceHelper()?.also { viewModel.resourceHelper = it }
    // Only on first creation; after recreation the child fragment manager restores its own
    // fragments, and replacing them would drop the restored screen.
    if (savedInstanceState == null) {
      childFragmentManager.beginTransaction()
        .replace(R.id.picturehunt_fragment_container, ActivityLabStartFragment.newInstance(), "pre_frag")
        .commitAllowingStateLoss()
    }
  }

  override fun getActivityView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.picture_hunt, container, false)
  }

  override fun getActivityDescription(context: Context): String {
    return context.getString(R.string.activity_imagetagger_description)
  }

  override fun getActivityType(): Vars.EActivityType {
    return Vars.EActivityType.PICTUREHUNT
  }

  override fun startReviewActivity() {
    childFragmentManager.beginTransaction()
      .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
      .replace(R.id.picturehunt_fragment_container, PictureHuntActivityReviewFragment.newInstance(),"ph_activity_review_fragment")
      .commitAllowingStateLoss()
  }

  /**
   * The type is stored with putSerializable under ACTIVITY_TYPE, so the success fragment reads it
   * from its arguments.
   */
  override fun startSuccessActivity(type: ActivityLabType) {
    val successFragment = ActivityLabSuccessFragment.newInstance().apply {
      arguments = Bundle().apply {
        putSerializable(ACTIVITY_TYPE, type)
      }
    }
    childFragmentManager.beginTransaction()
        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
        .replace(R.id.picturehunt_fragment_container, successFragment,"al_activity_success_fragment")
        .commitAllowingStateLoss()
  }

  /**
   * The cast throws ClassCastException if the host activity is not an ActivityHandler or if the
   * fragment is detached.
   */
  override fun finishActivity() {
    (activity as ActivityHandler).simplifiedFinishCurrentActivity()
  }

  override fun sendProgress(type: ActivityLabType) {
    (activity as ActivityHandler).sendActivityLabResult(type)
  }

  /**
   * add rather than replace keeps the current screen underneath; navigateUp removes the added
   * fragment to reveal it again.
   */
  override fun startOnTop(fragment: Fragment, tag: String?) {
    childFragmentManager.beginTransaction()
        .add(R.id.picturehunt_fragment_container, fragment, tag)
        .commitAllowingStateLoss()
  }

  override fun navigateUp(fragmentToRemove: Fragment) {
      // Plain commit throws IllegalStateException if called after the host state is saved, unlike
      // the other transactions here.
      childFragmentManager.beginTransaction().remove(fragmentToRemove).commit()
  }

  override fun startActivityLab(type: ActivityLabType) {
    getResourceHelper()?.let {
      viewModel.resourceHelper = it
    }
    // With the hint suppressed for, say, INFO_MATCH, the task opens directly; otherwise the
    // instructions screen opens first.
    if(viewModel.isDontShowHint(type)){
      startTask(type)
    } else {
      startInstruction(type)
    }
  }

  override fun startTask(type: ActivityLabType) {
    // this.tag is this fragment's own Fragment tag, not the companion constant, so the task
    // fragment is added under the host's tag.
    navigate(getTaskFragment(type), this.tag)
  }

  override fun startInstruction(type: ActivityLabType){
    // Picture hunt progress is cleared only when not on the second step. Entering instructions
    // before the second step keeps the result of the first.
    if(type == ActivityLabType.PICTURE_HUNT && viewModel.getPictureHuntStep() != PictureHuntStep.SECOND) {
      viewModel.reset()
    }
    navigate(ActivityLabInstructionsFragment.newInstance(type), "im_instructions")
  }

  private fun navigate(fragment: Fragment, tag: String?) {
    childFragmentManager.beginTransaction()
        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
        .replace(R.id.picturehunt_fragment_container, fragment, tag)
        .commitAllowingStateLoss()
  }
  /**
   * Each when has no else branch, so any new ActivityLabType or PictureHuntStep value needs a case
   * here to compile.
   */
  private fun getTaskFragment(type: ActivityLabType): Fragment {
    return when (type) {
      ActivityLabType.PICTURE_HUNT -> when (viewModel.getPictureHuntStep()) {
        PictureHuntStep.FIRST -> PictureHuntActivityFirstStepFragment.newInstance()
        PictureHuntStep.SECOND -> PictureHuntActivitySecondStepFragment.newInstance()
      }
      ActivityLabType.INFO_MATCH -> InfoMatchMainFragment.newInstance()
      ActivityLabType.READING_QUIZ -> ReadingQuizMainFragment.newInstance()
      ActivityLabType.PRONUNCIATION -> PronunciationMainFragment.newInstance()
      ActivityLabType.MEANING_MATCH -> MeaningMatchMainFragment.newInstance()
      ActivityLabType.WRITING -> WritingMainFragment.newInstance()
      ActivityLabType.SPELLING -> SpellingMainFragment.newInstance()
    }
  }
}
