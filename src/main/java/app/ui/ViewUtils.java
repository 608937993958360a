package app.ui;

import android.graphics.Typeface;
import android.graphics.drawable.AnimatedImageDrawable;
import android.media.AudioManager;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 窗口/视图静态辅助工具集合。
 * <p>提供窗口切口模式、Typeface、媒体音量、文本行高与动画循环相关的辅助逻辑。</p>
 *
 */
public abstract class ViewUtils {

    /**
     * 返回指定音频管理器的媒体最小音量。
     *
     * @param audioManager 音频管理器
     * @return 最小媒体音量值（{@link AudioManager#STREAM_MUSIC}）
     */
    public static int getMinStreamVolume(AudioManager audioManager) {
        // getStreamMinVolume requires API 28.
        return audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 创建 600 字重（semi-bold）的 {@link Typeface}。
     *
     * @return semi-bold {@link Typeface}
     */
    public static Typeface createSemiBoldTypeface() {
        // This weight-taking create overload requires API 28; weight 600 is semi-bold.
        return Typeface.create(Typeface.DEFAULT, 600, false);
    }

    /**
     * 在已应用的 {@link WindowManager.LayoutParams} 上设置切口模式为 short-edges。
     * <p>等效于 {@code WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES}。</p>
     *
     * @param layoutParams 窗口布局参数（将被就地修改）
     */
    public static void setCutoutModeShortEdges(WindowManager.LayoutParams layoutParams) {
        // layoutInDisplayCutoutMode exists from API 28 and takes effect only once the params are
        // applied to the window.
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /**
     * 以 10 像素的固定值设置 {@link TextView} 的行高。
     *
     * @param textView 目标 {@link TextView}
     */
    public static void applyFixedLineHeight(TextView textView) {
        // setLineHeight with an int takes pixels and requires API 28.
        textView.setLineHeight(10);
    }

    /**
     * 在已应用的 {@link WindowManager.LayoutParams} 上设置切口模式为始终可见（always）。
     * <p>等效于 {@code WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS}。</p>
     *
     * @param layoutParams 窗口布局参数（将被就地修改）
     */
    public static void setCutoutModeAlways(WindowManager.LayoutParams layoutParams) {
        // The ALWAYS cutout constant requires API 30.
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    /**
     * 将给定动画图资源的循环播放配置为无限循环。
     *
     * @param animatedImageDrawable {@link AnimatedImageDrawable} 实例
     */
    public static void setInfiniteRepeat(AnimatedImageDrawable animatedImageDrawable) {
        // AnimatedImageDrawable itself exists only from API 28.
        animatedImageDrawable.setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE);
    }
}
