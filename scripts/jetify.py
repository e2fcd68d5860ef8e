#!/usr/bin/env python3
"""Rewrites the old support-library class names in .class files to their AndroidX names, in place.

SmartRefreshLayout 2.1.0 (io.github.scwang90) is published built against android.support.*; an Android
build's Jetifier maps it to AndroidX. This does the same for the classes it names: it rewrites the
constant pool's UTF-8 entries only, so every index in the class stays valid.
Usage: jetify.py FILE.class...
"""
import re
import struct
import sys

# Support-library class -> AndroidX class, for the classes the jetified libraries name.
CLASSES = {
    'v4/content/ContextCompat': 'androidx/core/content/ContextCompat',
    'v4/view/NestedScrollingChild': 'androidx/core/view/NestedScrollingChild',
    'v4/view/NestedScrollingChildHelper': 'androidx/core/view/NestedScrollingChildHelper',
    'v4/view/NestedScrollingParent': 'androidx/core/view/NestedScrollingParent',
    'v4/view/NestedScrollingParentHelper': 'androidx/core/view/NestedScrollingParentHelper',
    'v4/view/ScrollingView': 'androidx/core/view/ScrollingView',
    'v4/view/ViewCompat': 'androidx/core/view/ViewCompat',
    'v4/view/ViewPager': 'androidx/viewpager/widget/ViewPager',
    'v4/view/animation/FastOutSlowInInterpolator': 'androidx/interpolator/view/animation/FastOutSlowInInterpolator',
    'v4/widget/NestedScrollView': 'androidx/core/widget/NestedScrollView',
    'v7/widget/RecyclerView': 'androidx/recyclerview/widget/RecyclerView',
    'design/widget/AppBarLayout': 'com/google/android/material/appbar/AppBarLayout',
    'design/widget/CoordinatorLayout': 'androidx/coordinatorlayout/widget/CoordinatorLayout',
}
NAME = re.compile(rb'android([/.])support\1([A-Za-z0-9_/.]+?)(?=[;$<]|$)')
# Constant pool entry sizes after the tag byte, for every tag but UTF-8 (1).
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rename(match):
    """Maps one support name (slashed or dotted) to its AndroidX name; annotations keep their simple names."""
    sep, rest = match.group(1), match.group(2).decode().replace('.', '/')
    if rest.startswith('annotation/'):
        new = 'androidx/' + rest
    elif rest in CLASSES:
        new = CLASSES[rest]
    else:
        sys.exit('jetify: no AndroidX name for android/support/' + rest)
    return new.replace('/', sep.decode()).encode()


def jetify(data):
    """Returns the class file with its UTF-8 constants renamed."""
    count = struct.unpack_from('>H', data, 8)[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack_from('>H', data, pos + 1)[0]
            text = NAME.sub(rename, data[pos + 3:pos + 3 + length])
            out.append(struct.pack('>BH', 1, len(text)) + text)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b''.join(out)


for path in sys.argv[1:]:
    with open(path, 'rb') as f:
        data = f.read()
    new = jetify(data)
    if new != data:
        with open(path, 'wb') as f:
            f.write(new)
