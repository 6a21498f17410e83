#!/usr/bin/env python3
"""Replaces each @macro/NAME reference in an Android res dir with the macro's value (macros may
name other macros) and removes the <macro> declarations, for an aapt2 that lacks <macro>."""
import glob
import os
import re
import sys

root = sys.argv[1]
files = glob.glob(os.path.join(root, "**", "*.xml"), recursive=True)
macros = {}
for f in files:
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()))


def value(name):
    v = macros[name].strip()
    m = re.fullmatch(r"@macro/([\w.]+)", v)
    return value(m.group(1)) if m else v


for f in files:
    text = open(f, encoding="utf-8").read()
    if "macro" not in text:
        continue
    new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    new = re.sub(r"@macro/([\w.]+)", lambda m: value(m.group(1)), new)
    if new != text:
        open(f, "w", encoding="utf-8").write(new)
