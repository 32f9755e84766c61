package app.image2;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lihang.R;

import e.b.a.o.m.d.b0;
import e.b.a.o.m.d.l_2;
import e.b.a.s.k.e_2;
import e.b.a.s.l.f_2;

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
        if (topLeftRadius == 0 && bottomLeftRadius == 0 && topRightRadius == 0 && bottomRightRadius == 0) {
            // Loads on the next layout pass. Each call adds its own listener.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener is removed before loading, so later layout passes do not start
                    // more loads.
                    view.removeOnLayoutChangeListener(this);
                    e.b.a.c_2.F(view).g(resource)
                            .w0(view.getMeasuredWidth(), view.getMeasuredHeight()).i1(new e_2<Drawable>() {
                    @Override
                    public void p(@Nullable Drawable placeholder) {
                    }

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void b(@NonNull Drawable resource, @Nullable f_2<? super Drawable> transition) {
                        // The view must carry a String tag under R.id.action_container, or this
                        // throws. The result is applied only while that tag still equals tag, so a
                        // load from an earlier call cannot replace a newer background.
                        if (((String) view.getTag(R.id.action_container)).equals(tag)) {
                            // setBackgroundDrawable is used up to API 16, and setBackground on
                            // newer versions.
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
            // If the view already has a size, it loads now as well. The layout listener still
            // fires on the next layout, so both loads may complete; each applies only while the tag
            // matches.
            if (view.getMeasuredWidth() != 0 || view.getMeasuredHeight() != 0) {
                e.b.a.c_2.F(view).g(resource)
                        .w0(view.getMeasuredWidth(), view.getMeasuredHeight()).i1(new e_2<Drawable>() {
                @Override
                public void p(@Nullable Drawable placeholder) {
                }

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void b(@NonNull Drawable resource, @Nullable f_2<? super Drawable> transition) {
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
            // One transformation instance is shared by both loads of this call.
            final RoundedCornersTransformation transformation = new RoundedCornersTransformation(view.getContext(), topLeftRadius,
                    bottomLeftRadius, topRightRadius, bottomRightRadius);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    view.removeOnLayoutChangeListener(this);
                    e.b.a.c_2.F(view).g(resource)
                            .K0(transformation)
                            .w0(view.getMeasuredWidth(), view.getMeasuredHeight()).i1(new e_2<Drawable>() {
                    @Override
                    public void p(@Nullable Drawable placeholder) {
                    }

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void b(@NonNull Drawable resource, @Nullable f_2<? super Drawable> transition) {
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
            // Same immediate load as above, but the rounded result is applied only if the tag
            // still matches.
            if (view.getMeasuredWidth() != 0 || view.getMeasuredHeight() != 0) {
                e.b.a.c_2.F(view).g(resource)
                        .K0(transformation)
                        .w0(view.getMeasuredWidth(), view.getMeasuredHeight()).i1(new e_2<Drawable>() {
                @Override
                public void p(@Nullable Drawable placeholder) {
                }

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void b(@NonNull Drawable resource, @Nullable f_2<? super Drawable> transition) {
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
        }
    }

    /**
     * Takes a single radius. With 0, only l_2 is applied. Otherwise l_2 and then b0 are applied.
     */
    public static void setBackgroundImage(final View view, final Drawable resource, float radius, final String tag) {
        if (radius == 0) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    view.removeOnLayoutChangeListener(this);
                    // Only this branch calls w() before g(resource).
                    e.b.a.c_2.F(view).w().g(resource)
                            .K0(new l_2())
                            .w0(view.getMeasuredWidth(), view.getMeasuredHeight()).i1(new e_2<Drawable>() {
                    @Override
                    public void p(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void b(@NonNull Drawable resource, @Nullable f_2<? super Drawable> transition) {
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
                e.b.a.c_2.F(view).w().g(resource)
                        .K0(new l_2())
                        .w0(view.getMeasuredWidth(), view.getMeasuredHeight()).i1(new e_2<Drawable>() {
                @Override
                public void p(@Nullable Drawable placeholder) {
                }

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void b(@NonNull Drawable resource, @Nullable f_2<? super Drawable> transition) {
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
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    view.removeOnLayoutChangeListener(this);
                    e.b.a.c_2.F(view).g(resource)
                            .P0(new l_2(), new b0((int) radius))
                            .w0(view.getMeasuredWidth(), view.getMeasuredHeight()).i1(new e_2<Drawable>() {
                    @Override
                    public void p(@Nullable Drawable placeholder) {
                    }

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void b(@NonNull Drawable resource, @Nullable f_2<? super Drawable> transition) {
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
                e.b.a.c_2.F(view).g(resource)
                        .P0(new l_2(), new b0((int) radius))
                        .w0(view.getMeasuredWidth(), view.getMeasuredHeight()).i1(new e_2<Drawable>() {
                @Override
                public void p(@Nullable Drawable placeholder) {
                }

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void b(@NonNull Drawable resource, @Nullable f_2<? super Drawable> transition) {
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
        }
    }
}
