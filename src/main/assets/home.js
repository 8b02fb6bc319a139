// { "framework": "Vue" }
// Home page bundle of the dispatch client: a Weex page rendered by BaseWeexActivity.
new Vue({ el: '#root', template: '<div><text>调度首页</text></div>' })
