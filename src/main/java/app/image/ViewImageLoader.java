/*
 * Sets a view's background asynchronously from a drawable through Glide, sized to the view's
 * measured width and height. Each public method picks transformations from the radii it gets,
 * registers a one-shot layout listener that starts a load, and starts a second load at once when
 * the view already has a nonzero measured dimension. Every completion callback reads the view's
 * String tag under R.id.action_container and applies the result only when it equals the caller's
 * tag, so the caller is expected to set that tag before a load completes. No state outlives a call
 * except the view's tag, its listeners and the pending Glide targets.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lihang.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Sets a view's background from a drawable, loaded at the view's measured width and height.
 */
public class ViewImageLoader {
    /**
     * If all four radii are 0, no corner transformation is applied. Otherwise
     * RoundedCornersTransformation is applied.
     */
    public static void setRoundedBackground(final View view, final Drawable resource, float topLeftRadius,
                                                      float bottomLeftRadius, float topRightRadius, float bottomRightRadius, final String tag) {
        // Floats are compared exactly, so a radius such as 0.1 or a negative radius sends the call
        // to the rounded branch.
        if (topLeftRadius == 0 && bottomLeftRadius == 0 && topRightRadius == 0 && bottomRightRadius == 0) {
            // Loads on the next layout pass. Each call adds its own listener.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener is removed before loading, so later layout passes do not start
                    // more loads.
                    view.removeOnLayoutChangeListener(this);
                    // The measured size is read when the layout callback runs, not when
                    // setRoundedBackground was called, so the override matches the size after that
                    // layout pass.
                    Glide.with(view).load(resource)
                            .override(view.getMeasuredWidth(), view.getMeasuredHeight()).into(new CustomTarget<Drawable>() {
                    // Leaves the current background untouched when Glide clears this target, so a
                    // background set earlier stays on the view.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    // The annotation only informs lint. The SDK check inside still picks the
                    // setter at runtime.
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The view must carry a String tag under R.id.action_container, or this
                        // throws. The result is applied only while that tag still equals tag, so a
                        // load from an earlier call cannot replace a newer background.
                        if (((String) view.getTag(R.id.action_container)).equals(tag)) {
                            // setBackgroundDrawable is used up to API 16, and setBackground on
                            // newer versions.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                                view.setBackgroundDrawable(resource);
                                // Returning here keeps setBackground from also running, so each
                                // result calls exactly one setter.
                                return;
                            }
                            view.setBackground(resource);
                        }
                    }
                });
                }
            });
            // If the view already has a size, it loads now as well. The layout listener still
            // fires on the next layout, so both loads may complete; each applies only while the tag
            // matches.
            if (view.getMeasuredWidth() != 0 || view.getMeasuredHeight() != 0) {
                // The check uses OR, so a view measured as 200x0 still starts a load here, with
                // override(200, 0).
                Glide.with(view).load(resource)
                        .override(view.getMeasuredWidth(), view.getMeasuredHeight()).into(new CustomTarget<Drawable>() {
                // As in the listener's target, clearing does not reset the background.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // This target is separate from the listener's target, so it repeats the same
                    // tag check on its own.
                    if (((String) view.getTag(R.id.action_container)).equals(tag)) {
                        // Written as if/else rather than an early return, with the same effect.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                            view.setBackgroundDrawable(resource);
                        } else {
                            view.setBackground(resource);
                        }
                    }
                }
            });
            }
        } else {
            // One transformation instance is shared by both loads of this call.
            final RoundedCornersTransformation transformation = new RoundedCornersTransformation(view.getContext(), topLeftRadius,
                    bottomLeftRadius, topRightRadius, bottomRightRadius);
            // The rounded path mirrors the plain path, adding the corner transformation to each
            // request.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed first so that the load this callback starts is the listener's only
                    // one.
                    view.removeOnLayoutChangeListener(this);
                    // The radii are target pixels. RoundedCornersTransformation scales them by
                    // crop height over target height, so with a 100-pixel-high view and a
                    // 200-pixel crop, radius 10 becomes 20.
                    Glide.with(view).load(resource)
                            .transform(transformation)
                            .override(view.getMeasuredWidth(), view.getMeasuredHeight()).into(new CustomTarget<Drawable>() {
                    // Nothing is restored on clear, so a previously applied rounded background
                    // stays.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The cast throws if the tag under R.id.action_container is not a String,
                        // and equals throws if it is null.
                        if (((String) view.getTag(R.id.action_container)).equals(tag)) {
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                                view.setBackgroundDrawable(resource);
                                return;
                            }
                            // Reached only above API 16, after the branch above has returned on
                            // older versions.
                            view.setBackground(resource);
                        }
                    }
                });
                }
            });
            // Same immediate load as above, but the rounded result is applied only if the tag
            // still matches.
            if (view.getMeasuredWidth() != 0 || view.getMeasuredHeight() != 0) {
                // Uses the same transformation instance as the listener's load, so both results
                // get identical radii.
                Glide.with(view).load(resource)
                        .transform(transformation)
                        .override(view.getMeasuredWidth(), view.getMeasuredHeight()).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // A result from a call whose tag has since been replaced is dropped here.
                    if (((String) view.getTag(R.id.action_container)).equals(tag)) {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                            view.setBackgroundDrawable(resource);
                            // Skips setBackground so that only the older setter runs on API 16 and
                            // below.
                            return;
                        }
                        view.setBackground(resource);
                    }
                }
            });
            }
        }
    }

    /**
     * Takes a single radius. With 0, only CenterCrop is applied. Otherwise CenterCrop and then RoundedCorners are applied.
     */
    public static void setBackgroundImage(final View view, final Drawable resource, float radius, final String tag) {
        // Exact comparison: only a radius of exactly 0 skips RoundedCorners, and 0.5 takes the
        // rounded branch.
        if (radius == 0) {
            // As in setRoundedBackground, a one-shot listener loads on the next layout pass.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing the listener before loading keeps further layout passes from
                    // starting more loads.
                    view.removeOnLayoutChangeListener(this);
                    // Only this branch calls asDrawable() before load(resource).
                    Glide.with(view).asDrawable().load(resource)
                            .transform(new CenterCrop())
                            .override(view.getMeasuredWidth(), view.getMeasuredHeight()).into(new CustomTarget<Drawable>() {
                    // The target ignores clearing and leaves the current background on the view.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    // Unlike the other targets in this class, this override has no RequiresApi
                    // annotation. The runtime SDK check still guards the older setter.
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Results for a tag that no longer matches are ignored.
                        if (((String) view.getTag(R.id.action_container)).equals(tag)) {
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                                view.setBackgroundDrawable(resource);
                                return;
                            }
                            view.setBackground(resource);
                        }
                    }
                });
                }
            });
            // If the view is already measured, it loads now too. This result is applied only if the
            // tag still matches.
            if (view.getMeasuredWidth() != 0 || view.getMeasuredHeight() != 0) {
                // Reads the measured size now, while the listener's load reads it after the next
                // layout, so the two loads can differ in size.
                Glide.with(view).asDrawable().load(resource)
                        .transform(new CenterCrop())
                        .override(view.getMeasuredWidth(), view.getMeasuredHeight()).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Either load that finishes with a matching tag sets the background, so the
                    // later one to complete wins.
                    if (((String) view.getTag(R.id.action_container)).equals(tag)) {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                            view.setBackgroundDrawable(resource);
                        } else {
                            view.setBackground(resource);
                        }
                    }
                }
            });
            }
        } else {
            // The rounded single-radius path registers the same kind of one-shot listener.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed before loading, as in the other listeners.
                    view.removeOnLayoutChangeListener(this);
                    // CenterCrop runs first, so the corners are rounded on the cropped bitmap at
                    // the override size. The cast truncates: 7.9 becomes 7, and 0.5 becomes 0.
                    Glide.with(view).load(resource)
                            .transform(new CenterCrop(), new RoundedCorners((int) radius))
                            .override(view.getMeasuredWidth(), view.getMeasuredHeight()).into(new CustomTarget<Drawable>() {
                    // Clearing leaves the background as it is.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The cast throws if the tag under R.id.action_container is not a String,
                        // and equals throws if it is null.
                        if (((String) view.getTag(R.id.action_container)).equals(tag)) {
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                                view.setBackgroundDrawable(resource);
                                return;
                            }
                            view.setBackground(resource);
                        }
                    }
                });
                }
            });
            // Immediate load for an already measured view, applied only if the tag still matches.
            if (view.getMeasuredWidth() != 0 || view.getMeasuredHeight() != 0) {
                // Repeats the listener's request for a view that already has a size, with the same
                // CenterCrop and truncated radius.
                Glide.with(view).load(resource)
                        .transform(new CenterCrop(), new RoundedCorners((int) radius))
                        .override(view.getMeasuredWidth(), view.getMeasuredHeight()).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                // The annotation is for lint only. The branch below picks the setter by SDK level.
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // The background is replaced only if the view still carries this call's tag.
                    if (((String) view.getTag(R.id.action_container)).equals(tag)) {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                            view.setBackgroundDrawable(resource);
                        } else {
                            // Used above API 16, and setBackgroundDrawable on API 16 and below.
                            view.setBackground(resource);
                        }
                    }
                }
            });
            }
        }
    }
}
