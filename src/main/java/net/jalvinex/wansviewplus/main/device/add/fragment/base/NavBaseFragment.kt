/*
 * Base class for the add-device flow fragments. It shares one activity-scoped PairDeviceModel and
 * offers navigation that waits on the model's busy flag. It also runs a one-second countdown whose
 * ticks and finish go to hooks that subclasses override. navigateTo first asks an
 * AddDeviceNavigationActivity host to start pairing, then waits for busyLiveData to turn true
 * before it navigates. The view's destruction cancels the timer.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.base

import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.dialog.DialogManager
import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity
import net.jalvinex.wansviewplus.main.device.add.model.PairDeviceModel

open class NavBaseFragment: Fragment() {
    protected val className = javaClass.simpleName
    protected val TAG get() = className

    /** false for Compose screens, which scroll by themselves. */
    open fun isAddNestedScroll(): Boolean = true

    /**
     * The delegate resolves the model from the host activity, so every fragment of that activity
     * gets the same instance, and all three accessors below read it.
     */
    private val pairDeviceModelLazy = activityViewModels<PairDeviceModel>()

    /**
     * Renaming the JVM getter avoids a signature clash with getPairDeviceModel().
     */
    @get:JvmName("pairDeviceModel")
    protected val pairDeviceModel: PairDeviceModel
        get() = pairDeviceModelLazy.value

    protected val pairModel: PairDeviceModel
        get() = pairDeviceModelLazy.value

    protected fun getPairDeviceModel(): PairDeviceModel = pairDeviceModelLazy.value

    protected val dialogManager = DialogManager.getInstance()
    protected val dialogManager2 = DialogManager.getInstance()

    protected var countDownTimer: FragmentCountDownTimer? = null
        private set
    open fun onCountdownTick(millisUntilFinished: Long) {}
    open fun onCountdownFinished() {}

    protected fun navigateTo(destinationId: Int) {
        if (activity is AddDeviceNavigationActivity) {
            (activity as AddDeviceNavigationActivity).startPairProcess()
        }
        observeAndNavigate(destinationId)
    }

    // Navigates once the pair model signals readiness, then resets the flag.
    private fun observeAndNavigate(destinationId: Int) {
        // Registers only when nothing observes yet and a view exists, since viewLifecycleOwner
        // needs a view; repeated calls add no second observer.
        if (!pairDeviceModel.busyLiveData.hasActiveObservers() && view != null) {
            pairDeviceModel.busyLiveData.observe(viewLifecycleOwner) { loading: Boolean ->
                if (loading) {
                    findNavController().navigate(destinationId)
                    // Posting false resets the flag so the same true value does not trigger this
                    // navigation again.
                    pairDeviceModel.busyLiveData.postValue(false)
                }
            }
        }
    }

    protected fun startCountdown(millisInFuture: Long) {
        // At most one timer per fragment: the field is never reset to null, so calls after
        // onDestroyView cancels it start nothing.
        if (countDownTimer == null) {
            countDownTimer = FragmentCountDownTimer(millisInFuture, 1000)
            countDownTimer?.start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val countDownTimerLocal = countDownTimer
        countDownTimerLocal?.cancel()
    }

    /**
     * Being inner lets the callbacks reach the enclosing fragment's overridable hooks.
     */
    inner class FragmentCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            onCountdownFinished()
        }

        override fun onTick(millisUntilFinished: Long) {
            onCountdownTick(millisUntilFinished)
        }
    }
}
