"""Rewrites an AAR's compiled-for-aapt2 res/ so that Debian's aapt (v1, API 29 framework) reads it."""
import os, re, shutil, sys
root = sys.argv[1]
macros = {}
files = []
for d in os.listdir(root):
    v = re.search(r'-v(\d+)', d)
    if v and int(v.group(1)) > 29:
        shutil.rmtree(os.path.join(root, d))
for dp, _, fs in os.walk(root):
    for f in fs:
        if f.endswith('.xml'):
            files.append(os.path.join(dp, f))
for p in files:
    s = open(p, encoding='utf-8').read()
    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', s):
        macros[m.group(1)] = m.group(2).strip()
for p in files:
    s = open(p, encoding='utf-8').read()
    o = s
    s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
    s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), '@null'), s)
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r' android:lStar="[^"]*"', '', s)
    s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', s)
    s = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
    if '/layout' in p:
        s = re.sub(r'"@id/', '"@+id/', s)
    s = re.sub(r'\s*<(item|attr) name="android:lStar"[^>]*?(/>|>[^<]*</\1>)', '', s)
    def dedupe(m):
        seen = set()
        def one(a):
            n = a.group(1)
            if n.startswith('android:') and n in seen:
                return ''
            seen.add(n)
            return a.group(0)
        return re.sub(r'\s*<attr name="([^"]+)"\s*/>', one, m.group(0))
    s = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, s, flags=re.S)
    if s != o:
        open(p, 'w', encoding='utf-8').write(s)
