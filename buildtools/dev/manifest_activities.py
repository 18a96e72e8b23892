#!/usr/bin/env python3
"""Developer tool (not part of the build). usage: python3 buildtools/dev/manifest_activities.py [repo]  -- lists concrete Activity subclasses in the build (not in the pom's
excludes) and writes <activity> lines between <!-- activities:begin --> and <!-- activities:end -->
in src/main/AndroidManifest.xml, skipping classes declared elsewhere in the manifest."""
import re,sys,os,glob
repo=sys.argv[1] if len(sys.argv)>1 else '.'; os.chdir(repo)
pom=open('pom.xml').read(); ex=set(re.findall(r'<exclude>([^<]+)</exclude>',pom))
sup={}; info={}
for f in glob.glob('src/main/java/**/*.java',recursive=True)+glob.glob('stubs/java/**/*.java',recursive=True):
    rel=f.split('/java/',1)[1]
    s=open(f,encoding='utf-8',errors='replace').read()
    pk=re.search(r'^package\s+([\w.]+);',s,re.M)
    cls=os.path.basename(f)[:-5]
    m=re.search(r'^public\s+((?:abstract\s+|final\s+)*)class\s+'+cls+r'\b(?:<[^{]*?>)?\s+extends\s+([\w.]+)',s,re.M)
    if not m: continue
    fq=(pk.group(1)+'.' if pk else '')+cls
    sup[cls]=m.group(2).split('.')[-1]
    info[fq]=(cls,'abstract' in m.group(1),rel in ex)
BASES={'Activity','AppCompatActivity','FragmentActivity','ListActivity'}
def isact(c,d=0):
    if c in BASES: return True
    return d<20 and c in sup and isact(sup[c],d+1)
man=open('src/main/AndroidManifest.xml').read()
outside=re.sub(r'<!-- activities:begin -->.*?<!-- activities:end -->','',man,flags=re.S)
acts=sorted(fq for fq,(c,ab,exd) in info.items() if not ab and not exd and isact(c) and f'"{fq}"' not in outside)
body=''.join(f'        <activity android:name="{a}" />\n' for a in acts)
man=re.sub(r'(<!-- activities:begin -->\n).*?(\s*<!-- activities:end -->)',lambda m:m.group(1)+body.rstrip('\n')+m.group(2),man,flags=re.S)
open('src/main/AndroidManifest.xml','w').write(man)
print(f'{len(acts)} activities in the manifest block')
