/*
 * Lists social-media links: tapping the X or Facebook row opens that profile, and the Instagram
 * row is hidden. Each open method asks the package manager for the platform app's launch intent.
 * If one exists, it builds an app-scheme deep link with FLAG_ACTIVITY_NEW_TASK; otherwise it
 * builds a web URL for the browser. Any exception while building or starting the intent is printed
 * and shown as a generic error toast, so a missing handler does not crash the screen.
 */
package net.jalvinex.wansviewplus.main.mine.help

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ActivitySocialMediaBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.utils.ToastUtils

class SocialMediaActivity : BaseTittleActivity() {
    private lateinit var mBinding: ActivitySocialMediaBinding

    override fun setContentView(inflater: LayoutInflater?): View {
        mBinding = ActivitySocialMediaBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        toolbar.setTittle(getString(R.string.me_social_media))
        toolbar.setLeftImg(R.drawable.ic_back)
        mBinding.layerX.setOnClickListener {
            // The first argument is the numeric user ID used by the app link, and the second is
            // the handle used in the web URL.
            openX("1000000000000000001","examplehelpdesk")
        }
        mBinding.layerFacebook.setOnClickListener {
            openFacebook("10000000000001")
        }
        mBinding.layerInstagram.visibility = View.GONE
    }

    /**
     * Both branches take a name: the app link puts profileID into its username query, and the web
     * fallback puts username into the path.
     */
    private fun openIns(profileID: String, username: String) {
        try {
            // getLaunchIntentForPackage returns null when no launchable app with that package is
            // found, which selects the web branch.
            val intent = if (MainApplication.getApplication()
                    .packageManager
                    .getLaunchIntentForPackage("com.instagram.android") != null
            ) {
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("instagram://user?username=${profileID}")
                ).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            } else {
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/${username}")
                )
            }
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show(mBinding.root, R.string.common_error)
        }
    }

    private fun openX(profileID: String, username: String) {
        try {
            val intent = if (MainApplication.getApplication()
                    .packageManager
                    .getLaunchIntentForPackage("com.twitter.android") != null
            ) {
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("twitter://user?user_id=${profileID}")
                ).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            } else {
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://x.com/${username}")
                )
            }
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show(mBinding.root, R.string.common_error)
        }
    }

    private fun openFacebook(profileID: String) {
        try {
            val intent = if (MainApplication.getApplication()
                    .packageManager
                    .getLaunchIntentForPackage("com.facebook.katana") != null
            ) {
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("fb://profile/${profileID}")
                ).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            } else {
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/profile.php?id=${profileID}")
                )
            }
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show(mBinding.root, R.string.common_error)
        }
    }
}
