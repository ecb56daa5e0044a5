#!/usr/bin/env python3
"""Links every source under SRC into STAGED except the files named in LIST (one path a line, relative to the
project root, e.g. src/main/java/ads/core/Tagged.java; '#' starts a comment). kotlinc and javac read STAGED."""
import os, shutil, sys

src, listing, staged = (os.path.abspath(a) for a in sys.argv[1:4])
root = os.path.dirname(listing)  # the list lies at the project root
kept_out = set()
with open(listing) as f:
    for line in f:
        line = line.split('#', 1)[0].strip()
        if line:
            kept_out.add(os.path.normpath(os.path.join(root, line)))
shutil.rmtree(staged, ignore_errors=True)
count = 0
for dirpath, _, files in os.walk(src):
    for name in files:
        path = os.path.join(dirpath, name)
        if path in kept_out or not name.endswith(('.java', '.kt')):
            continue
        dest = os.path.join(staged, os.path.relpath(path, src))
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        os.symlink(path, dest)
        count += 1
print(f'stage-sources: {count} files in the build, {len(kept_out)} kept out')
